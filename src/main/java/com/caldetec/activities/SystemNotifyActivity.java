/*
 * Shows a scrolling list of notifications whose data source and row adapter are picked in onCreate
 * from an integer intent extra: values 1, 3 and 4 each get their own adapter and loader, and any
 * other value, including 2 when the extra is absent, uses a multi-type adapter fed by five paged
 * sources. Each loader checks and sets the shared loading flag, adds a progress header row on
 * non-refresh loads, builds a URL from an API base, a saved preference string and a page number,
 * then starts a thread whose runnable receives this activity. Static helpers let those runnables,
 * listeners and adapters reach back in to flag sources as loaded, clear the loading flag, show
 * empty text, add an end header and bind row views. fetchJsonArray does the blocking HTTP request
 * and JSON unwrapping, so it must run off the main thread.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.TimeUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统通知列表页面
 */
public class SystemNotifyActivity extends Activity {

    // -------- 类型1 --------
    NotificationAdapter typeOneAdapter;
    /**
     * Row data for the type 1 list, kept as raw JSON objects.
     */
    List<JSONObject> typeOneItems = new ArrayList<JSONObject>();

    // -------- 类型3 --------
    ItemListAdapter typeThreeAdapter;
    /**
     * Row data for the type 3 list, kept as raw JSON objects.
     */
    List<JSONObject> typeThreeItems = new ArrayList<JSONObject>();

    // -------- 类型4 --------
    NoticeListAdapter typeFourAdapter;
    /**
     * Row data for the type 4 list, kept as raw JSON objects.
     */
    List<JSONObject> typeFourItems = new ArrayList<JSONObject>();

    // -------- 默认类型 --------
    MultiTypeAdapter defaultAdapter;
    /**
     * Rows for the default multi-type list, which mixes results from the five sources requested by
     * loadTypeDefault.
     */
    List<JSONObject> defaultItems = new ArrayList<JSONObject>();

    // 默认类型各数据源的页码
    int page1 = 0, page2 = 0, page3 = 0, page4 = 0, page5 = 0;
    // 默认类型各数据源的状态标记，刷新时重置
    boolean typeOneLoaded = false, typeThreeLoaded = false, typeFourLoaded = false, defaultLoaded = false, extraLoaded = false;

    /**
     * Added to 1 to get the page a non-refresh load asks for in types 1, 3 and 4; with its start
     * value of 1 a load-more requests page 2.
     */
    int pageStep = 1;
    /**
     * Guard against overlapping requests: every loader returns at once while it is true. It is set
     * on the calling thread before the worker starts and only cleared through finishLoading.
     */
    boolean loading = false;
    /**
     * Cleared by every default-type refresh together with the source flags.
     */
    boolean refreshed = false;

    /**
     * Shown with a message, and the list hidden, by showEmptyText.
     */
    TextView emptyView;
    /**
     * Shared by whichever adapter onCreate installs; loading rows and the end text are added to it
     * as header views.
     */
    ListView listView;
    /**
     * Made visible at the start of each non-refresh load; null-checked because findViewById
     * returns null when the layout has no such id.
     */
    LinearLayout loadingLayout;
    int selectedIndex = -1;
    int itemCount = 0;
    boolean hasMore = false;
    /**
     * Set once in onCreate; 1, 3 and 4 choose their own branch, every other value the default one.
     */
    int tabType;             // 页面类型

    private TextView titleView;
    private ImageView backButton;

    // ==================== 生命周期 ====================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any other setup so the platform can restore activity state.
        super.onCreate(savedInstanceState);
        // White status bar; setLightStatusBar switches the icons to a dark tint so they stay
        // visible on it.
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        // Has to come before the findViewById calls below, which return null without an inflated
        // layout.
        setContentView(R.layout.activity_system_notify);

        // A missing extra yields 2, which falls through to the default branch.
        tabType = getIntent().getIntExtra(StringDecoder.decode(""), 2);
        // Null when the caller passes no title; handled where the title is set.
        String pageTitle = getIntent().getStringExtra(StringDecoder.decode(""));

        titleView = findViewById(R.id.title_text);
        backButton = findViewById(R.id.back_button);
        emptyView = findViewById(R.id.empty_text);
        listView = findViewById(R.id.notify_list);
        loadingLayout = findViewById(R.id.loading_layout);

        final View statusBarSpace = findViewById(R.id.status_bar_space);
        // Sizes the spacer view so the header sits below the status bar.
        StatusBarPadding.applyTopPadding(this, statusBarSpace);

        // A fallback title is used when no title extra was given.
        titleView.setText(pageTitle == null ? StringDecoder.decode("") : pageTitle);
        backButton.setOnClickListener(new CloseClickListener(this));

        // 根据类型选择对应适配器
        if (tabType == 1) {
            // Each branch installs its adapter and scroll listener, then starts a refresh load,
            // which requests page 1 and adds no loading header.
            typeOneAdapter = new NotificationAdapter(this);
            listView.setAdapter(typeOneAdapter);
            listView.setOnScrollListener(createScrollListener());
            loadTypeOne(true);
        } else if (tabType == 3) {
            typeThreeAdapter = new ItemListAdapter(this);
            listView.setAdapter(typeThreeAdapter);
            listView.setOnScrollListener(createScrollListener());
            loadTypeThree(true);
        } else if (tabType == 4) {
            typeFourAdapter = new NoticeListAdapter(this);
            listView.setAdapter(typeFourAdapter);
            listView.setOnScrollListener(createScrollListener());
            loadTypeFour(true);
        } else {
            // Reached for any tab type other than 1, 3 or 4.
            defaultAdapter = new MultiTypeAdapter(this);
            listView.setAdapter(defaultAdapter);
            listView.setOnScrollListener(createScrollListener());
            loadTypeDefault(true);
        }
    }

    private int dpToPx(int dp) {
        // Converts density-independent pixels to pixels, rounding to the nearest whole pixel; 8 dp
        // at density 1.5 is 12 px, and 6 dp at 1.75 is 10.5, rounded to 11.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private AbsListView.OnScrollListener createScrollListener() {
        // A new listener is built per call; it is given the activity itself.
        return new LoadMoreScrollListener(this);
    }

    // ==================== 供其他类调用 ====================

    static void loadMoreTypeOne(SystemNotifyActivity activity) {
        // Lets code outside this class start a next-page load even though loadTypeOne is private;
        // it does nothing while another load is in progress.
        activity.loadTypeOne(false);
    }

    // 在列表顶部加入一行不可点击的提示文字
    static void addEndHeader(SystemNotifyActivity activity) {
        // Builds a small grey, centred text line with 8 dp of vertical padding.
        TextView endText = new TextView(activity);
        endText.setText(StringDecoder.decode(""));
        endText.setTextColor(0xFFCCCCCC);
        endText.setTextSize(12);
        endText.setGravity(Gravity.CENTER);
        endText.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
        // Null data and false for isSelectable make the header non-clickable; header views sit
        // above all adapter rows.
        activity.listView.addHeaderView(endText, null, false);
    }

    static void sendTypeOneRequest(SystemNotifyActivity activity) {
        // Unlike loadTypeOne this URL carries no page number or page size.
        String url = ApiUrls.TYPE_ONE_URL + StringDecoder.decode("")
                + Preferences.getSavedString(activity) + StringDecoder.decode("");
        // The request runs on a new thread; the runnable gets the activity to report back.
        new Thread(new TypeOneRequestRunnable(activity, url)).start();
    }

    static void loadMoreTypeThree(SystemNotifyActivity activity) {
        // Wrapper so outside callers can request the next type 3 page.
        activity.loadTypeThree(false);
    }

    static void sendTypeThreeRequest(SystemNotifyActivity activity) {
        String url = ApiUrls.TYPE_THREE_URL + StringDecoder.decode("")
                + Preferences.getSavedString(activity) + StringDecoder.decode("");
        new Thread(new TypeThreeRequestRunnable(activity, url)).start();
    }

    static void loadMoreTypeFour(SystemNotifyActivity activity) {
        // Wrapper for a next-page load of type 4; it is a no-op while loading is true.
        activity.loadTypeFour(false);
    }

    static void loadMoreDefault(SystemNotifyActivity activity) {
        // Wrapper for a next-page load of the default multi-type list.
        activity.loadTypeDefault(false);
    }

    static void startParallelRequests(SystemNotifyActivity activity) {
        // Starts four independent threads at once; nothing here orders them or waits for them to
        // finish.
        new Thread(new PingFirstReport(activity)).start();
        new Thread(new PingSecondReport(activity)).start();
        new Thread(new PingThirdReport(activity)).start();
        new Thread(new PingFourthReport(activity)).start();
    }

    static JSONArray loadJsonArray(String urlStr) {
        // Entry point for other classes; returns null on any failure, so callers must check, and
        // it blocks on the network.
        return fetchJsonArray(urlStr);
    }

    static void showEmptyText(SystemNotifyActivity activity, String text) {
        // Touches views, so it must be called on the main thread; worker threads need to post to
        // it.
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.emptyView.setText(text);
        activity.listView.setVisibility(View.GONE);
    }

    static void markTypeOneLoaded(SystemNotifyActivity activity) {
        // Flag for the default list; every default refresh sets it back to false.
        activity.typeOneLoaded = true;
    }

    static void markTypeThreeLoaded(SystemNotifyActivity activity) {
        // Flag for the default list; reset to false on a default refresh.
        activity.typeThreeLoaded = true;
    }

    static void markTypeFourLoaded(SystemNotifyActivity activity) {
        // Flag for the default list; reset to false on a default refresh.
        activity.typeFourLoaded = true;
    }

    static void markDefaultLoaded(SystemNotifyActivity activity) {
        // Flag for the default list; reset to false on a default refresh.
        activity.defaultLoaded = true;
    }

    static void markExtraLoaded(SystemNotifyActivity activity) {
        // Flag for the default list; reset to false on a default refresh.
        activity.extraLoaded = true;
    }

    static void finishLoading(SystemNotifyActivity activity) {
        // Releases the guard so the next load can run; until it is called every loader call
        // returns without doing anything.
        activity.loading = false;
    }

    // ==================== 列表项绑定 ====================

    static void bindSimpleItem(View itemView, JSONObject item) {
        ((TextView) itemView.findViewById(R.id.item_sender)).setText(StringDecoder.decode(""));
        ((TextView) itemView.findViewById(R.id.item_content)).setText(item.optString(StringDecoder.decode("")));
        ((TextView) itemView.findViewById(R.id.item_time))
                .setText(TimeUtil.formatRelativeTime(item.optLong(StringDecoder.decode(""))));
        // Simple rows never show the unread badge.
        itemView.findViewById(R.id.item_badge).setVisibility(View.GONE);
        ImageLoader.displayWithPlaceholder("", itemView.findViewById(R.id.item_avatar), R.drawable.ic_notify_default);
        // Clears any listener left on a recycled view by one of the clickable binders, so a simple
        // row does nothing when tapped.
        itemView.setOnClickListener(null);
    }

    static void bindCountItem(SystemNotifyActivity activity, View itemView, JSONObject item) {
        // Identifier handed to the clickable span over the name.
        int nameId = item.optInt(StringDecoder.decode(""), 0);
        String name = item.optString(StringDecoder.decode(""), "");
        int count = item.optInt(StringDecoder.decode(""), 0);
        TextView senderView = itemView.findViewById(R.id.item_sender);
        TextView contentView = itemView.findViewById(R.id.item_content);
        TextView timeView = itemView.findViewById(R.id.item_time);
        View badgeView = itemView.findViewById(R.id.item_badge);
        ImageView avatarView = itemView.findViewById(R.id.item_avatar);
        // The sender view is null-checked here, while the other views are used directly and must
        // exist in the row layout.
        if (senderView != null) senderView.setText(StringDecoder.decode(""));
        try {
            // The avatar comes from a bundled asset; any failure to open or decode it falls back
            // to the default icon.
            InputStream in = activity.getAssets().open(StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null for data it cannot decode, which also gets the default
            // icon.
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(R.drawable.ic_notify_default);
            }
        } catch (Exception e) {
            avatarView.setImageResource(R.drawable.ic_notify_default);
        }
        // An empty name is replaced before the span range is taken, so the link always covers the
        // name as shown.
        if (name.isEmpty()) name = StringDecoder.decode("");
        String suffix = StringDecoder.decode("") + count + StringDecoder.decode("");
        String text = name + suffix;
        SpannableString spannable = new SpannableString(text);
        // The link covers only the name; with a three-letter name the span is [0, 3) and the count
        // suffix stays plain text.
        spannable.setSpan(new GroupLinkSpan(activity, nameId), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannable);
        // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is fully transparent, so a tapped link is not shaded.
        contentView.setHighlightColor(0);
        timeView.setText(TimeUtil.formatRelativeTime(item.optLong(StringDecoder.decode(""), 0L)));
        // The badge shows when the field is 0 or missing and hides for any other value.
        badgeView.setVisibility(item.optInt(StringDecoder.decode(""), 0) != 0 ? View.GONE : View.VISIBLE);
        CopyTextClickListener clickListener = new CopyTextClickListener(activity, text);
        // One listener goes on both the row and the content view, because the content view with a
        // movement method takes taps that would otherwise reach the row.
        itemView.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    static void bindLinkItem(SystemNotifyActivity activity, View itemView, JSONObject item) {
        // Identifier for the span over the name; targetId is used for the second span.
        int nameId = item.optInt(StringDecoder.decode(""), 0);
        String name = item.optString(StringDecoder.decode(""), "");
        int targetId = item.optInt(StringDecoder.decode(""), 0);
        String targetTitle = item.optString(StringDecoder.decode(""), "");
        String targetExtra = item.optString(StringDecoder.decode(""), "");
        TextView senderView = itemView.findViewById(R.id.item_sender);
        TextView contentView = itemView.findViewById(R.id.item_content);
        TextView timeView = itemView.findViewById(R.id.item_time);
        View badgeView = itemView.findViewById(R.id.item_badge);
        ImageView avatarView = itemView.findViewById(R.id.item_avatar);
        if (senderView != null) senderView.setText(StringDecoder.decode(""));
        try {
            // Same asset avatar with default-icon fallback as the other binders.
            InputStream in = activity.getAssets().open(StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(R.drawable.ic_notify_default);
            }
        } catch (Exception e) {
            avatarView.setImageResource(R.drawable.ic_notify_default);
        }
        if (name.isEmpty()) name = StringDecoder.decode("");
        String middle = StringDecoder.decode("");
        // The fallback only changes the displayed text; the share span below still gets the raw,
        // possibly empty, title.
        String target = targetTitle.isEmpty() ? StringDecoder.decode("") : targetTitle;
        String tail = StringDecoder.decode("");
        String text = name + middle + target + tail;
        // Target offsets follow the text order: with a name of 3 characters and a middle of 4, the
        // target span starts at 7 and ends at 7 plus the target length.
        int targetStart = name.length() + middle.length();
        int targetEnd = target.length() + targetStart;
        SpannableString spannable = new SpannableString(text);
        ProfileLinkSpan nameSpan = new ProfileLinkSpan(activity, nameId);
        ShareLinkSpan targetSpan = new ShareLinkSpan(activity, targetId, targetTitle, targetExtra);
        spannable.setSpan(nameSpan, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(targetSpan, targetStart, targetEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(0);
        timeView.setText(TimeUtil.formatRelativeTime(item.optLong(StringDecoder.decode(""), 0L)));
        // Badge visible when the field is 0 or missing, hidden otherwise, as in bindCountItem.
        badgeView.setVisibility(item.optInt(StringDecoder.decode(""), 0) == 0 ? View.VISIBLE : View.GONE);
        // The same listener covers the row and the content text, carrying the full composed text.
        ShareTextClickListener clickListener = new ShareTextClickListener(activity, text);
        itemView.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    static void bindPairItem(SystemNotifyActivity activity, View itemView, JSONObject item) {
        String flagKey = StringDecoder.decode("");
        // A missing flag counts as 1, so isSet is true unless the field holds some other number.
        boolean isSet = item.optInt(flagKey, 1) == 1;
        String firstName = item.optString(StringDecoder.decode(""), "");
        String secondName = item.optString(StringDecoder.decode(""), "");
        int secondId = item.optInt(StringDecoder.decode(""), 0);
        String extra = item.optString(StringDecoder.decode(""), "");
        ImageView avatarView = itemView.findViewById(R.id.item_avatar);
        TextView senderView = itemView.findViewById(R.id.item_sender);
        TextView contentView = itemView.findViewById(R.id.item_content);
        TextView timeView = itemView.findViewById(R.id.item_time);
        View badgeView = itemView.findViewById(R.id.item_badge);
        if (senderView != null) senderView.setText(StringDecoder.decode(""));
        try {
            InputStream in = activity.getAssets().open(StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(R.drawable.ic_notify_default);
            }
        } catch (Exception e) {
            avatarView.setImageResource(R.drawable.ic_notify_default);
        }
        int firstId = item.optInt(StringDecoder.decode(""), 0);
        String prefix = StringDecoder.decode("");
        String middle = StringDecoder.decode("");
        // Which fixed tail string is used depends on isSet.
        String tail = StringDecoder.decode(isSet ? "" : "");
        String text = prefix + firstName + middle + secondName + tail;
        // Spans are placed by running offsets: with a prefix of length 2 and firstName "Bo", the
        // first span is [2, 4); a middle of length 3 puts the second name at 7.
        int firstStart = prefix.length();
        int firstEnd = firstName.length() + firstStart;
        int secondStart = middle.length() + firstEnd;
        int secondEnd = secondName.length() + secondStart;
        SpannableString spannable = new SpannableString(text);
        LaunchLinkSpan firstSpan = new LaunchLinkSpan(activity, firstId);
        LaunchLinkSpanAlt secondSpan = new LaunchLinkSpanAlt(activity, secondId);
        // An empty name gives a zero-length range, which is skipped so no empty clickable span is
        // attached.
        if (firstEnd > firstStart) {
            spannable.setSpan(firstSpan, firstStart, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondEnd > secondStart) {
            spannable.setSpan(secondSpan, secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(0);
        timeView.setText(TimeUtil.formatRelativeTime(item.optLong(StringDecoder.decode(""), 0L)));
        badgeView.setVisibility(item.optInt(StringDecoder.decode(""), 0) == 0 ? View.VISIBLE : View.GONE);
        // The listener gets the set flag, the full text, the first id and the extra string, and
        // serves both the row and the content view.
        ConfirmClickListener clickListener = new ConfirmClickListener(activity, isSet, text, firstId, extra);
        itemView.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    static void bindDetailItem(SystemNotifyActivity activity, View itemView, JSONObject item) {
        // Reads two names, their ids and two detail strings; the details only appear in the tail
        // text.
        String firstName = item.optString(StringDecoder.decode(""), "");
        String secondName = item.optString(StringDecoder.decode(""), "");
        int secondId = item.optInt(StringDecoder.decode(""), 0);
        String firstDetail = item.optString(StringDecoder.decode(""), "");
        String secondDetail = item.optString(StringDecoder.decode(""), "");
        String extra = item.optString(StringDecoder.decode(""), "");
        ImageView avatarView = itemView.findViewById(R.id.item_avatar);
        TextView senderView = itemView.findViewById(R.id.item_sender);
        TextView contentView = itemView.findViewById(R.id.item_content);
        TextView timeView = itemView.findViewById(R.id.item_time);
        View badgeView = itemView.findViewById(R.id.item_badge);
        if (senderView != null) senderView.setText(StringDecoder.decode(""));
        try {
            InputStream in = activity.getAssets().open(StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                avatarView.setImageBitmap(bitmap);
            } else {
                avatarView.setImageResource(R.drawable.ic_notify_default);
            }
        } catch (Exception e) {
            avatarView.setImageResource(R.drawable.ic_notify_default);
        }
        int firstId = item.optInt(StringDecoder.decode(""), 0);
        String prefix = StringDecoder.decode("");
        String middle = StringDecoder.decode("");
        // The tail holds both detail strings between fixed pieces; since it comes after the second
        // name it does not shift either span's offsets.
        String tail = StringDecoder.decode("") + firstDetail + StringDecoder.decode("") + secondDetail
                + StringDecoder.decode("");
        String text = prefix + firstName + middle + secondName + tail;
        int firstStart = prefix.length();
        // Same offset arithmetic as bindPairItem: each range starts where the previous piece ends.
        int firstEnd = firstName.length() + firstStart;
        int secondStart = middle.length() + firstEnd;
        int secondEnd = secondName.length() + secondStart;
        SpannableString spannable = new SpannableString(text);
        LaunchLinkSpanOther firstSpan = new LaunchLinkSpanOther(activity, firstId);
        LaunchLinkSpanThird secondSpan = new LaunchLinkSpanThird(activity, secondId);
        // Zero-length names get no span, matching bindPairItem.
        if (firstEnd > firstStart) {
            spannable.setSpan(firstSpan, firstStart, firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (secondEnd > secondStart) {
            spannable.setSpan(secondSpan, secondStart, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(spannable);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(0);
        timeView.setText(TimeUtil.formatRelativeTime(item.optLong(StringDecoder.decode(""), 0L)));
        badgeView.setVisibility(item.optInt(StringDecoder.decode(""), 0) == 0 ? View.VISIBLE : View.GONE);
        // The listener carries the composed text and the extra string and serves both views.
        ActionClickListener clickListener = new ActionClickListener(activity, text, extra);
        itemView.setOnClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    // ==================== 网络请求 ====================

    private static org.json.JSONArray fetchJsonArray(String urlStr) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Connect and read each time out after 10 seconds; a timeout throws and ends in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Getting the response code sends the request and waits for the status line.
            int code = conn.getResponseCode();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream(), StringDecoder.decode("")));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            org.json.JSONObject root = new org.json.JSONObject(sb.toString());
            // A status field inside the JSON must be 200, separate from the HTTP code, before the
            // array is returned.
            if (root.getInt(StringDecoder.decode("")) == 200) return root.getJSONArray(StringDecoder.decode(""));
            return null;
        } catch (Exception e) {
            // Any failure, network, parsing or a missing key, returns null rather than throwing.
            return null;
        } finally {
            // Runs on every path, including early returns, to release the connection.
            if (conn != null) conn.disconnect();
        }
    }

    // ==================== 类型1 ====================

    private void loadTypeOne(final boolean isRefresh) {
        // Drops the call while another load is in flight; the flag is shared by every loader.
        if (loading) return;
        loading = true;

        // A refresh always asks for page 1; any other load asks for 1 + pageStep, which is 2 with
        // pageStep at its start value.
        final int currentPage = isRefresh ? 1 : 1 + pageStep;

        // The shared loading layout is shown only for load-more, never for a refresh.
        if (!isRefresh && loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        final LinearLayout loadingRow;

        if (!isRefresh) {
            // A load-more gets a header row with an 18 dp progress spinner, 6 dp of spacing and
            // grey loading text, added above the rows.
            loadingRow = new LinearLayout(this);
            loadingRow.setOrientation(LinearLayout.HORIZONTAL);
            loadingRow.setGravity(Gravity.CENTER);
            loadingRow.setPadding(0, dpToPx(8), 0, dpToPx(8));

            ProgressBar pb = new ProgressBar(this);
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dpToPx(18), dpToPx(18));
            pbParams.rightMargin = dpToPx(6);
            pb.setLayoutParams(pbParams);

            TextView loadingText = new TextView(this);
            loadingText.setText(StringDecoder.decode(""));
            loadingText.setTextColor(0xFFAAAAAA);
            loadingText.setTextSize(12);

            loadingRow.addView(pb);
            loadingRow.addView(loadingText);
            listView.addHeaderView(loadingRow);
        } else {
            // A refresh shows no progress row, so the runnable gets null.
            loadingRow = null;
        }
        // The page number and a page size of 10 are appended after the saved preference string.
        String url = ApiUrls.TYPE_ONE_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + currentPage
                + StringDecoder.decode("") + 10;
        // The runnable gets the URL, the progress row, the refresh flag and the page number so it
        // can handle the result off this thread.
        new Thread(new TypeOneFetchRunnable(this, url, loadingRow, isRefresh, currentPage)).start();
    }

    // -------- 类型3 --------

    private void loadTypeThree(final boolean isRefresh) {
        // Same guard and page rule as loadTypeOne.
        if (loading) return;
        loading = true;

        final int currentPage = isRefresh ? 1 : 1 + pageStep;

        // Shown only for load-more, as in the other loaders.
        if (!isRefresh && loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        final LinearLayout loadingRow;

        if (!isRefresh) {
            // Same progress header as loadTypeOne, added only for load-more.
            loadingRow = new LinearLayout(this);
            loadingRow.setOrientation(LinearLayout.HORIZONTAL);
            loadingRow.setGravity(Gravity.CENTER);
            loadingRow.setPadding(0, dpToPx(8), 0, dpToPx(8));

            ProgressBar pb = new ProgressBar(this);
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dpToPx(18), dpToPx(18));
            pbParams.rightMargin = dpToPx(6);
            pb.setLayoutParams(pbParams);

            TextView loadingText = new TextView(this);
            loadingText.setText(StringDecoder.decode(""));
            loadingText.setTextColor(0xFFAAAAAA);
            loadingText.setTextSize(12);

            loadingRow.addView(pb);
            loadingRow.addView(loadingText);
            listView.addHeaderView(loadingRow);
        } else {
            // A refresh passes no progress row to the runnable.
            loadingRow = null;
        }
        // Page number and page size 10, as in loadTypeOne, on the type 3 base URL.
        String url = ApiUrls.TYPE_THREE_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + currentPage
                + StringDecoder.decode("") + 10;
        // Results are handled by the type 3 runnable on its own thread.
        new Thread(new TypeThreeFetchRunnable(this, url, loadingRow, isRefresh, currentPage)).start();
    }

    // -------- 类型4 --------

    final void loadTypeFour(final boolean isRefresh) {
        // Same guard as the other loaders; it is also reached from loadMoreTypeFour.
        if (loading) return;
        loading = true;

        // Refresh asks for page 1, load-more for 1 + pageStep.
        final int currentPage = isRefresh ? 1 : 1 + pageStep;

        if (!isRefresh && loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        final LinearLayout loadingRow;

        if (!isRefresh) {
            // Progress header for load-more, built as in the other loaders.
            loadingRow = new LinearLayout(this);
            loadingRow.setOrientation(LinearLayout.HORIZONTAL);
            loadingRow.setGravity(Gravity.CENTER);
            loadingRow.setPadding(0, dpToPx(8), 0, dpToPx(8));

            ProgressBar pb = new ProgressBar(this);
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dpToPx(18), dpToPx(18));
            pbParams.rightMargin = dpToPx(6);
            pb.setLayoutParams(pbParams);

            TextView loadingText = new TextView(this);
            loadingText.setText(StringDecoder.decode(""));
            loadingText.setTextColor(0xFFAAAAAA);
            loadingText.setTextSize(12);

            loadingRow.addView(pb);
            loadingRow.addView(loadingText);
            listView.addHeaderView(loadingRow);
        } else {
            loadingRow = null;
        }
        // Unlike types 1 and 3, no page size is appended; only the page number.
        String url = ApiUrls.TYPE_FOUR_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + currentPage;
        // The type 4 runnable receives the progress row, which is null on refresh.
        new Thread(new TypeFourFetchRunnable(this, url, loadingRow, isRefresh, currentPage)).start();
    }

    // -------- 默认类型 --------

    final void loadTypeDefault(final boolean isRefresh) {
        // Same guard; the default list shares the flag with the other loaders.
        if (loading) return;
        loading = true;

        // A refresh restarts every source: all page counters go back to 0 so each next request is
        // page 1, and every loaded flag is cleared.
        if (isRefresh) {
            // 重置所有页码
            page1 = 0; page2 = 0; page3 = 0; page4 = 0; page5 = 0;
            // 重置所有状态标记
            typeOneLoaded = false;
            typeThreeLoaded = false;
            typeFourLoaded = false;
            defaultLoaded = false;
            extraLoaded = false;
            // Cleared with the source flags so a refresh starts with all of them false.
            refreshed = false;
        }

        // Shown only for load-more, as in the other loaders.
        if (!isRefresh && loadingLayout != null) loadingLayout.setVisibility(View.VISIBLE);
        final LinearLayout loadingRow;

        if (!isRefresh) {
            // Same progress header as the single-source loaders, added only for load-more.
            loadingRow = new LinearLayout(this);
            loadingRow.setOrientation(LinearLayout.HORIZONTAL);
            loadingRow.setGravity(Gravity.CENTER);
            loadingRow.setPadding(0, dpToPx(8), 0, dpToPx(8));

            ProgressBar pb = new ProgressBar(this);
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(dpToPx(18), dpToPx(18));
            pbParams.rightMargin = dpToPx(6);
            pb.setLayoutParams(pbParams);

            TextView loadingText = new TextView(this);
            loadingText.setText(StringDecoder.decode(""));
            loadingText.setTextColor(0xFFAAAAAA);
            loadingText.setTextSize(12);

            loadingRow.addView(pb);
            loadingRow.addView(loadingText);
            listView.addHeaderView(loadingRow);
        } else {
            // A refresh passes no progress row to the task.
            loadingRow = null;
        }
        // Each source keeps its own page counter; the next page is that counter plus one, so right
        // after a refresh every source asks for page 1.
        int nextPage1 = page1 + 1;
        int nextPage2 = page2 + 1;
        int nextPage3 = page3 + 1;
        int nextPage4 = page4 + 1;
        int nextPage5 = page5 + 1;
        // The URL variable names do not follow the counters: page1 goes with DEFAULT_URL, page2
        // with TYPE_FOUR_URL, page3 with DEFAULT_SECOND_URL, page4 with DEFAULT_THIRD_URL and
        // page5 with DEFAULT_FOURTH_URL.
        String urlType5 = ApiUrls.DEFAULT_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + nextPage1;
        String urlType4 = ApiUrls.TYPE_FOUR_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + nextPage2;
        String urlType3 = ApiUrls.DEFAULT_SECOND_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + nextPage3;
        String urlType7 = ApiUrls.DEFAULT_THIRD_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + nextPage4;
        String urlType2 = ApiUrls.DEFAULT_FOURTH_URL + StringDecoder.decode("")
                + Preferences.getSavedString(this) + StringDecoder.decode("") + nextPage5;
        // All five URLs and their page numbers go to one task on one thread; the page counters are
        // not changed here.
        new Thread(new MessageFetchTask(this, urlType5, urlType4, urlType3, urlType7, urlType2, loadingRow, nextPage1, nextPage2, nextPage3, nextPage4, nextPage5, isRefresh)).start();
    }
}
