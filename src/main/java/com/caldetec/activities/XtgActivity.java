/*
 * Shows a paged list of JSON items for the saved user, with an image URL and a name read from
 * Preferences and a count request sent at start. onCreate wires views and listeners and calls
 * loadPage(true), which builds the list URL from the saved string, page and currentTab and stores
 * a fresh ListLoadCallback. The loading flag blocks overlapping requests, and noMore stops
 * next-page loads until a refresh resets it. The static helpers let other classes in the package
 * end loading, mark the end, load the next page or switch tabs. showOptionsSheet builds a bottom
 * sheet in code over an overlay.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.DialogFactory;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class XtgActivity extends Activity {

    /**
     * Handler bound to the main looper, so callbacks can post view work to the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Rows shown by the adapter; switchTab clears this list in place, so the adapter keeps the
     * same reference.
     */
    List<JSONObject> items = new ArrayList<JSONObject>();

    private ImageView coverImage;
    TextView headerView;
    private TextView subtitleView;
    TextView sortView;
    private ListView listView;
    XtgListAdapter adapter;
    View loadingFooter;
    View emptyFooter;

    String avatarUrl = "";
    /**
     * Next page to request, starting at 1; loadPage(true) resets it to 1.
     */
    int page = 1;
    /**
     * True while a list request is running; loadPage returns early while it is set, and endLoading
     * or switchTab clear it.
     */
    boolean loading = false;
    /**
     * Callback of the latest list request, replaced on every loadPage call that gets past its
     * guards.
     */
    ListLoadCallback listCallback;
    /**
     * Set through markNoMore to stop next-page loads; only loadPage(true) clears it.
     */
    boolean noMore = false;
    /**
     * Tab value appended to the list URL and compared with equals in switchTab and in the options
     * sheet.
     */
    String currentTab = StringDecoder.decode("");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_xtg);

        StatusBarPadding.applyTopPadding(this, findViewById(R.id.title_bar));

        ImageView backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new FinishClickListener3(this));

        View composeButton = findViewById(R.id.compose_button);
        composeButton.setOnClickListener(new RefreshClickListener3(this));

        sortView = findViewById(R.id.sort_text);
        sortView.setOnClickListener(new ReloadClickListener2(this));

        coverImage = findViewById(R.id.avatar_image);
        headerView = findViewById(R.id.header_text);
        subtitleView = findViewById(R.id.nickname_text);
        listView = findViewById(R.id.list_view);

        // Footers are added before setAdapter, which older Android versions require for ListView
        // footer views.
        loadingFooter = LayoutInflater.from(this).inflate(R.layout.footer_loading, listView, false);
        // Hidden until loadPage shows it for a request.
        loadingFooter.setVisibility(View.GONE);
        listView.addFooterView(loadingFooter);

        emptyFooter = LayoutInflater.from(this).inflate(R.layout.footer_empty, listView, false);
        TextView emptyText = emptyFooter.findViewById(R.id.footer_text);
        emptyText.setText(StringDecoder.decode(""));
        // The empty-state footer starts hidden, and switchTab hides it again when the tab changes.
        emptyFooter.setVisibility(View.GONE);
        listView.addFooterView(emptyFooter);

        adapter = new XtgListAdapter(this);
        listView.setAdapter(adapter);

        avatarUrl = Preferences.getString2(this, StringDecoder.decode(""), "");
        String nickname = Preferences.getString2(this, StringDecoder.decode(""), "");
        subtitleView.setText(nickname);
        // Both branches use the same loader with the default avatar as fallback; an empty saved
        // URL is passed on as an empty string.
        if (!avatarUrl.isEmpty()) {
            ImageLoader.displayCircleResource(avatarUrl, coverImage, R.drawable.default_avatar);
        } else {
            ImageLoader.displayCircleResource("", coverImage, R.drawable.default_avatar);
        }

        listView.setOnScrollListener(new ScrollLoadListener(this));

        // The count request runs apart from the list request, and CountCallback receives its
        // reply.
        HttpUtil.fetchAsync(ApiUrls.XTG_COUNT + StringDecoder.decode("") + Preferences.getSavedString(this),
                new CountCallback(this));

        // First page load: isRefresh true resets page and noMore before the request.
        loadPage(true);
    }

    /**
     * Starts one list request unless one is already running or, for a next-page load, noMore is
     * set. A refresh resets page to 1 and noMore first, so it always goes out when nothing is
     * loading. Example: with page 3 and noMore true, loadPage(false) returns at once, while
     * loadPage(true) requests page 1.
     */
    final void loadPage(boolean isRefresh) {
        if (loading) {
            return;
        }
        if (!isRefresh && noMore) {
            return;
        }
        // loading is set before the request, so a second call made before the reply arrives
        // returns early.
        loading = true;
        if (isRefresh) {
            page = 1;
            noMore = false;
        }
        loadingFooter.setVisibility(View.VISIBLE);
        String url = ApiUrls.XTG_LIST
                + StringDecoder.decode("") + Preferences.getSavedString(this)
                + StringDecoder.decode("") + page
                + StringDecoder.decode("") + currentTab;
        // The new callback replaces the stored one before the request starts.
        listCallback = new ListLoadCallback(this, isRefresh);
        HttpUtil.fetchAsync(url, listCallback);
    }

    /**
     * Takes a timestamp in seconds and multiplies it by 1000 for Date's milliseconds, so 1 means
     * one second after the epoch. Zero or negative input gives an empty string, and so does any
     * formatting error, such as an invalid decoded pattern. A new formatter is built on each call,
     * so no SimpleDateFormat instance is shared.
     */
    static String formatDate(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
            return format.format(new Date(timestamp * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Appends a full-width, centered row of 16sp text with the given pixel height to parent and
     * returns it, so the caller can attach a click listener.
     */
    final TextView addTextRow(LinearLayout parent, String text, int color, int heightPx) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
        tv.setLayoutParams(lp);
        parent.addView(tv);
        return tv;
    }

    /**
     * Appends a full-width divider of the given pixel height; highlight picks the 0xFFF5F5F5 gray,
     * which the sheet uses for the wider gap before its cancel row.
     */
    final void addDivider(LinearLayout parent, int heightPx, boolean highlight) {
        View divider = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, heightPx);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(highlight ? 0xFFF5F5F5 : 0xFFF0F0F0);
        parent.addView(divider);
    }

    /**
     * Does nothing when the tab is already current. Otherwise it stores the tab and its label,
     * empties the list, tells the adapter and hides the empty footer. loading is cleared so that
     * loadPage(true) is not skipped because of a request still running for the old tab.
     */
    static void switchTab(XtgActivity activity, String tab, String label) {
        if (!tab.equals(activity.currentTab)) {
            activity.currentTab = tab;
            activity.sortView.setText(label);
            activity.items.clear();
            activity.adapter.notifyDataSetChanged();
            activity.emptyFooter.setVisibility(View.GONE);
            activity.loading = false;
            activity.loadPage(true);
        }
    }

    static void endLoading(XtgActivity activity) {
        activity.loading = false;
    }

    static void markNoMore(XtgActivity activity) {
        activity.noMore = true;
    }

    /**
     * Next-page request; loadPage returns early while a request is running or once noMore is set.
     */
    static void loadNextPage(XtgActivity activity) {
        activity.loadPage(false);
    }

    // Builds the option sheet shown at the bottom over a dimmed overlay.
    static void showOptionsSheet(XtgActivity activity) {
        // Sizes are given in dp and converted with the display density: at density 3, the corner
        // radius of 20 becomes 60 px and a row height of 52 becomes 156 px.
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(1711276032);
        // The overlay covers the whole content view and stays until the dismiss action runs.
        activity.addContentView(overlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first four values round only the top corners.
        float[] radii = new float[8];
        // The radius is cut to a whole pixel count before it is used.
        float radius = (int) (20.0F * density);
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = 0.0F;
        radii[5] = 0.0F;
        radii[6] = 0.0F;
        radii[7] = 0.0F;
        background.setCornerRadii(radii);
        sheet.setBackground(background);
        // getIdentifier returns 0 when no such resource exists, which leaves the extra bottom
        // inset at 0.
        int identifier = activity.getResources().getIdentifier(StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""));
        int bottomInset = identifier > 0 ? activity.getResources().getDimensionPixelSize(identifier) : 0;
        int padding = (int) (8.0F * density);
        // Bottom padding adds the inset to the base padding, so the last row sits above that
        // inset.
        sheet.setPadding(0, padding, 0, bottomInset + padding);
        TextView title = new TextView(activity);
        title.setText(StringDecoder.decode(""));
        title.setTextSize(12.0F);
        title.setTextColor(-4473925);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, (int) (10.0F * density), 0, (int) (6.0F * density));
        sheet.addView(title);
        int rowHeight = (int) (density * 52.0F);
        activity.addDivider(sheet, 1, false);
        // Each option's text and color depend on whether currentTab equals a decoded value, so the
        // option that matches the current tab is drawn in a different color.
        TextView firstOption = activity.addTextRow(sheet,
                StringDecoder.decode(StringDecoder.decode("").equals(activity.currentTab) ? "" : ""),
                StringDecoder.decode("").equals(activity.currentTab) ? -15040678 : -13421773, rowHeight);
        activity.addDivider(sheet, 1, false);
        TextView secondOption = activity.addTextRow(sheet,
                StringDecoder.decode(StringDecoder.decode("").equals(activity.currentTab) ? "" : ""),
                !StringDecoder.decode("").equals(activity.currentTab) ? -13421773 : -15040678, rowHeight);
        activity.addDivider(sheet, 1, false);
        TextView thirdOption = activity.addTextRow(sheet,
                StringDecoder.decode(StringDecoder.decode("").equals(activity.currentTab) ? "" : ""),
                StringDecoder.decode("").equals(activity.currentTab) ? -1754827 : -13421773, rowHeight);
        // A divider as tall as the padding, not 1 px, separates the options from the cancel row.
        activity.addDivider(sheet, padding, true);
        TextView cancelButton = activity.addTextRow(sheet, StringDecoder.decode(""), -11184811, rowHeight);
        // The sheet is pinned to the bottom of the full-screen overlay at the height of its own
        // content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        overlay.addView(sheet, params);
        // One dismiss action serves the overlay tap and the cancel row and is also handed to each
        // option listener.
        XtgSheetDismiss dismiss = new XtgSheetDismiss(activity, overlay);
        overlay.setOnClickListener(new RunClickListener(activity, dismiss));
        // The sheet's no-op listener consumes taps inside it, so they do not reach the overlay and
        // dismiss the sheet.
        sheet.setOnClickListener(new NoOpClickListener3(activity));
        cancelButton.setOnClickListener(new RunnableClickListener2(activity, dismiss));
        firstOption.setOnClickListener(new ClickTrackListener(activity, dismiss));
        secondOption.setOnClickListener(new ClickTrackListener2(activity, dismiss));
        thirdOption.setOnClickListener(new ShareClickListener(activity, dismiss));
    }

    /**
     * Shows a message dialog and passes its text view to TextCallback along with the request to
     * the action URL, so the callback gets the dialog's text view.
     */
    static void runXtgAction(XtgActivity activity) {
        TextView dialogText = DialogFactory.showMessageDialog(activity, StringDecoder.decode(""), StringDecoder.decode(""));
        HttpUtil.fetchAsync(ApiUrls.XTG_ACTION + StringDecoder.decode(""),
                new TextCallback(activity, dialogText));
    }
}
