/*
 * Home screen card that shows configuration items in a ListView with a header and footer, fills
 * them from a JSON response and sends taps to other screens. initViews must run first, because it
 * builds the header, footer and adapter that parseResponse and onBind use. On bind, onBind shows a
 * response cached in Preferences and then fetches fresh data through HttpUtil with LoadCallback,
 * which sets loaded. Later refresh calls fetch again with RefreshCallback. Static pending ids let
 * other code ask for one item's rank to be reset on the next bind, and badge changes are posted
 * through mainHandler.
 */
package com.caldetec.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.adapter.ItemAdapter;
import com.caldetec.model.ConfigItem;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.EmojiText;
import com.caldetec.util.Preferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomePage extends BaseCardView {

    private static final Pattern icUrl = Pattern.compile(StringDecoder.decode(""));
    /**
     * Set from outside this class; onBind resets the rank of the first item whose count equals it,
     * then sets it back to 0, and zero or less means nothing is pending.
     */
    public static int pendingItemId = 0;
    /**
     * Works like pendingItemId, but is matched against the retries of enabled items only.
     */
    public static int pendingGroupId = 0;
    private ListView listView;
    private LinearLayout footerLayout;
    /**
     * Main-looper handler: badge updates are posted through it so that they run on the main
     * thread, whatever thread calls parseResponse.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ItemAdapter adapter;
    /**
     * Cleared and refilled in place rather than replaced, because this is the instance ItemAdapter
     * was built with.
     */
    private List items = new ArrayList<>();
    private TextView headerTitle;
    private TextView headerSubtitle;
    private TextView headerNotice;
    TextView topBadge;
    TextView middleBadge;
    TextView bottomBadge;
    private TextView loginHint;
    /**
     * Set to true only by LoadCallback after the first fetch returns; until then onBind runs its
     * full load path and refresh hands off to onBind.
     */
    boolean loaded = false;
    /**
     * Current menu popup, kept here so that the next menu tap can dismiss it instead of opening
     * another.
     */
    PopupWindow popupWindow;

    /**
     * Decodes an asset image at path into img; a null view, a missing asset or an image that
     * cannot be decoded leaves the view unchanged.
     */
    void loadAsset(ImageView img, String path) {
        if (img == null) return;
        try {
            InputStream is = context.getAssets().open(path);
            Bitmap bm = BitmapFactory.decodeStream(is);
            if (bm != null) img.setImageBitmap(bm);
        } catch (Exception ignored) {
        }
    }

    /**
     * Requires a status field of 200, rebuilds items with one ConfigItem per data entry, refreshes
     * the adapter and header texts, and posts the three badge counts. When save is true it also
     * stores the raw text for later cached display. It returns false on any other status or on any
     * exception, and because items is cleared before the loop, a bad entry can leave the list
     * partly filled.
     */
    boolean parseResponse(String resp, boolean save) {
        try {
            JSONObject json = new JSONObject(resp);
            if (json.getInt(StringDecoder.decode("")) != 200) return false;
            JSONArray data = json.getJSONArray(StringDecoder.decode(""));
            items.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.getJSONObject(i);
                ConfigItem item = new ConfigItem();
                item.count = obj.optInt(StringDecoder.decode(""));
                item.title = obj.optString(StringDecoder.decode(""));
                item.subtitle = obj.optString(StringDecoder.decode(""));
                item.summary = obj.optString(StringDecoder.decode(""), "");
                item.divider = obj.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                item.footer = obj.optString(StringDecoder.decode(""));
                item.size = obj.optLong(StringDecoder.decode(""));
                item.rank = obj.optInt(StringDecoder.decode(""));
                item.enabled = obj.optBoolean(StringDecoder.decode(""), false);
                item.retries = obj.optInt(StringDecoder.decode(""), 0);
                items.add(item);
            }
            adapter.notifyDataSetChanged();
            EmojiText.setEmojiText(context, headerTitle, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            String sub = json.optString(StringDecoder.decode(""), StringDecoder.decode(""));
            // Long subtitles are cut to 15 characters plus a suffix
            if (sub != null && sub.length() > 15) {
                // A 20-character subtitle keeps characters 0 to 14 and gets the suffix, while one
                // of exactly 15 characters stays as it is.
                sub = sub.substring(0, 15) + StringDecoder.decode("");
            }
            EmojiText.setEmojiText(context, headerSubtitle, sub);
            EmojiText.setEmojiText(context, headerNotice, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            // A missing key gives 0, which makes TopBadgeUpdater hide the top badge.
            int user = json.optInt(StringDecoder.decode(""), 0);
            if (topBadge != null) {
                mainHandler.post(new TopBadgeUpdater(this, user));
            }
            int key = json.optInt(StringDecoder.decode(""), 0);
            if (middleBadge != null) {
                mainHandler.post(new BadgeUpdater(this, key));
            }
            int o = json.optInt(StringDecoder.decode(""), 0);
            int o2 = json.optInt(StringDecoder.decode(""), 0);
            int o3 = json.optInt(StringDecoder.decode(""), 0);
            int o4 = json.optInt(StringDecoder.decode(""), 0);
            int o5 = json.optInt(StringDecoder.decode(""), 0);
            // The bottom badge shows the sum of five counters, each 0 when its key is absent; for
            // example, 3, 0, 2, 0 and 1 give 6.
            int totalCount = o + o2 + o3 + o4 + o5;
            if (bottomBadge != null) {
                mainHandler.post(new BottomBadgeUpdater(this, totalCount));
            }
            // Only network callbacks pass true; onBind passes false when it replays the cache, so
            // the cache is not written back to itself.
            if (save) {
                Preferences.putString2(context, StringDecoder.decode(""), resp);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hides the footer; it is called when there is no account, when cached data is shown and when
     * a first fetch ends either way.
     */
    final void statusBarHeight() {
        if (footerLayout != null) footerLayout.setVisibility(View.GONE);
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.aMqMbw1;
    }

    @Override
    protected final void initViews() {
        applyInset(rootView.findViewById(R.id.aEIG), true, -1);
        listView = rootView.findViewById(R.id.aK3UMrpZMpHk);
        ImageView btnMenu = rootView.findViewById(R.id.aICdblOTYG0);
        ImageView btnRefresh = rootView.findViewById(R.id.aUxxbC0QOL6);
        loadAsset(btnRefresh, StringDecoder.decode(""));
        loadAsset(btnMenu, StringDecoder.decode(""));
        btnMenu.setOnClickListener(new MenuButtonListener(this, btnMenu));
        btnRefresh.setOnClickListener(new FeedbackClickListener(this));
        View headerView = LayoutInflater.from(context).inflate(R.layout.abli3q1aI, listView, false);
        headerTitle = headerView.findViewById(R.id.aW9T6CrB);
        headerSubtitle = headerView.findViewById(R.id.aftH);
        topBadge = headerView.findViewById(R.id.aV_1CjO);
        headerNotice = headerView.findViewById(R.id.acW8aen);
        middleBadge = headerView.findViewById(R.id.aHtF7z);
        bottomBadge = headerView.findViewById(R.id.anfj3yR);
        ImageView shortcut1Icon = headerView.findViewById(R.id.alOHvehrvV);
        ImageView shortcut2Icon = headerView.findViewById(R.id.aYM_jkhByL4);
        ImageView shortcut3Icon = headerView.findViewById(R.id.aTd96gKB);
        loadAsset(shortcut1Icon, StringDecoder.decode(""));
        loadAsset(shortcut2Icon, StringDecoder.decode(""));
        loadAsset(shortcut3Icon, StringDecoder.decode(""));
        View btnShortcut1 = headerView.findViewById(R.id.aKFFm98h);
        btnShortcut1.setOnClickListener(new ShortcutOneClickListener(this));
        View btnShortcut2 = headerView.findViewById(R.id.aJ2Ny);
        btnShortcut2.setOnClickListener(new ShortcutTwoClickListener(this));
        View btnShortcut3 = headerView.findViewById(R.id.alaIYd8B);
        btnShortcut3.setOnClickListener(new ShortcutThreeClickListener(this));
        // Header and footer are added before setAdapter, which older Android versions require, and
        // are marked not selectable so that tapping them is not an item click.
        listView.addHeaderView(headerView, null, false);
        View footerView = LayoutInflater.from(context).inflate(R.layout.apVCgc, listView, false);
        footerLayout = footerView.findViewById(R.id.av_iiwpI);
        loginHint = footerView.findViewById(R.id.asIf);
        listView.addFooterView(footerView, null, false);
        adapter = new ItemAdapter(context, items);
        listView.setAdapter(adapter);
        // Item taps go to ItemClickListener2, which uses the item's enabled flag to choose which
        // screen to open.
        adapter.setClickCallback(new ItemClickListener2(this));
    }

    /**
     * On every bind it first applies any pending rank resets to the items already held; then,
     * until the first fetch has returned, it shows cached data and starts a network fetch.
     */
    @Override
    protected final void onBind() {
        // Reset the rank of the first item matching a pending id
        if (pendingItemId > 0) {
            // The id is copied and cleared before the search, so each request is used once even
            // when no item matches.
            int targetId = pendingItemId;
            pendingItemId = 0;
            for (ConfigItem item : (Iterable<ConfigItem>) items) {
                if (item.count == targetId) {
                    // Only the first match is changed, because the break ends the search there.
                    item.rank = 0;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (pendingGroupId > 0) {
            int targetGroup = pendingGroupId;
            pendingGroupId = 0;
            for (ConfigItem item : (Iterable<ConfigItem>) items) {
                // A match needs both enabled and equal retries, so a disabled item with matching
                // retries is skipped.
                if (item.enabled && item.retries == targetGroup) {
                    item.rank = 0;
                    if (adapter != null) adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Once the first fetch has returned, bind stops here and later updates come through
        // refresh.
        if (loaded) return;
        // With no account the footer is hidden, the login hint is shown and no request is made.
        if (!Preferences.hasAccount(context)) {
            statusBarHeight();
            if (loginHint != null) loginHint.setVisibility(View.VISIBLE);
            return;
        }
        if (loginHint != null) loginHint.setVisibility(View.GONE);
        String cached = Preferences.getString2(context, StringDecoder.decode(""), "");
        // The footer is shown while waiting when there is no cache or the cache fails to parse;
        // otherwise the cached items are already on screen, so it is hidden.
        if (cached == null || cached.isEmpty() || !parseResponse(cached, false)) {
            if (footerLayout != null) footerLayout.setVisibility(View.VISIBLE);
        } else {
            statusBarHeight();
        }
        // The URL is the base URL, followed by a decoded path and then the string saved in
        // Preferences.
        HttpUtil.fetchAsync(
                ApiUrls.BASE_URL + StringDecoder.decode("") + Preferences.getSavedString(context),
                new LoadCallback(this));
    }

    @Override
    public final void refresh() {
        // Until initViews has built rootView there are no views to update.
        if (rootView == null) return;
        // Until the first fetch has returned, refresh runs the whole bind path, including the
        // cache replay and the pending resets.
        if (!loaded) {
            onBind();
            return;
        }
        // Later refreshes fetch again with RefreshCallback, which saves and shows the data but
        // changes neither loaded nor the footer; with no account nothing happens.
        if (Preferences.hasAccount(context)) {
            if (loginHint != null) loginHint.setVisibility(View.GONE);
            HttpUtil.fetchAsync(
                    ApiUrls.BASE_URL + StringDecoder.decode("") + Preferences.getSavedString(context),
                    new RefreshCallback(this));
        }
    }
}
