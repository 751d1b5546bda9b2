/*
 * Shows one section's page: a header with cover, counts, description, member avatars, sort tabs
 * and buttons, then a paged list of post cards inside a scroll view. onCreate reads the section
 * id, title and cover from the intent, reads the saved login token and user id, builds the header
 * and a footer loading row, then requests the section info and the first page of posts. The fields
 * page, loading, hasMore, noMoreData and sectionItems hold the paging state. loadData sets loading
 * and refuses to start while it is true, so clearLoading or changeSortType must reset it before
 * another load can begin. listContainer keeps the header as its first child, and clearListViews
 * removes everything after it. Static helpers that take the activity as an argument let the
 * listener and callback objects built here read its fields and drive its views.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.BadgeImageSetter;
import com.caldetec.util.EmojiText;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.LevelImageSetter;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.views.PullToRefreshLayout;
import com.caldetec.views.ShimmerLoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SectionDetailActivity extends Activity {

    /**
     * Intent extra keys that onCreate reads the id, title and cover with; requestSubscribe also
     * uses EXTRA_SECTION_ID as the form field name for the section id.
     */
    public static final String EXTRA_SECTION_ID = StringDecoder.decode("");
    public static final String EXTRA_TITLE = StringDecoder.decode("");
    public static final String EXTRA_IMAGE_URL = StringDecoder.decode("");           // 分区封面图片

    /**
     * Defaults to 0 when the extra is missing; it goes into the info and list URLs and into the
     * refresh cache key.
     */
    int sectionId;                  // 分区id
    String title;                   // 标题
    private String imageUrl;        // 封面图片URL
    /**
     * An empty token means no login: like, follow and subscribe stop with a toast, and both
     * request URLs leave out the token part. onResume reads it again.
     */
    String token;                   // 登录Token
    /**
     * Compared with each card's author id so that the author action button is hidden on the user's
     * own posts; 0 when nothing is stored.
     */
    private int userId;             // 当前用户ID

    private TextView titleView;
    /**
     * Added as child 0 of listContainer; clearListViews keeps exactly one child, so the header
     * must stay first.
     */
    private View headerView;        // 列表头部区域

    ImageView coverImage;
    private TextView headerTitleView;
    TextView followCountView;       // 关注数量
    TextView postCountView;         // 帖子数量
    private TextView followButton;  // 关注
    TextView descriptionView;       // 介绍
    private TextView orderButton;   // 排序
    TextView tabFirst;
    TextView tabSecond;
    TextView tabThird;
    TextView tabFourth;
    private TextView moreButton;    // MORE按钮
    LinearLayout avatarContainer;   // 头像容器

    ScrollView scrollView;           // ScrollView
    LinearLayout listContainer;      // 列表容器
    PullToRefreshLayout refreshLayout;  // 下拉刷新包裹层

    View loadingView;                // 滚动加载视图
    boolean loadedOnce = false;
    boolean subscribed = false;     // 是否已关注
    boolean refreshing = false;     // 下拉刷新中
    /**
     * Raw list whose entries renderItems casts to JSONObject, so only JSONObjects may go in; it is
     * cleared on every refresh before the request is sent.
     */
    List sectionItems = new ArrayList();        // 已加载的条目

    /**
     * Compared with the tab values in changeSortType and with the sheet values in showSortSheet.
     */
    String sortType = StringDecoder.decode("");  // 排序类型
    /**
     * Reset to 1 on refresh; loadData sends the current value but never increments it.
     */
    int page = 1;                               // 当前页码（从1开始）
    /**
     * Guards loadData against overlapping requests; startPullRefresh also checks it and gives up
     * while it is set.
     */
    boolean loading = false;                    // 是否正在加载中
    /**
     * Replaced by a new callback on each loadData call, so it holds the callback of the latest
     * list request.
     */
    ListCallback listCallback;                  // 当前列表请求的回调
    /**
     * renderItems shows the end-of-list footer text only when this is false and at least one item
     * is loaded.
     */
    boolean hasMore = true;                     // 是否还有更多数据
    boolean noMoreData = false;                 // 是否已到底

    /**
     * Set to a RefreshRunnable when a pull refresh starts and nulled by clearPendingRefresh.
     */
    Runnable pendingRefresh;                    // 下拉刷新结束后执行的Runnable
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** dp转px */
    private int dpToPx(int dp) { return Math.round(dp * getResources().getDisplayMetrics().density); }

    /** 加载占位视图 */
    private void showLoadingPlaceholders() {
        // Clears existing cards first, so the placeholders replace them while the header stays in
        // place.
        clearListViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each of the eight skeleton rows is inflated with attachToRoot false, so it takes
        // listContainer's layout params, and is then added by hand after its shimmer starts.
        for (int i = 0; i < 8; i++) {
            View placeholder = inflater.inflate(R.layout.arAvgKS, listContainer, false);
            ShimmerLoadingView.startAllIn(placeholder);
            listContainer.addView(placeholder);
        }
        // The getParent check stops the footer being added twice, which would throw because a view
        // can have only one parent; it stays hidden while placeholders show.
        if (loadingView.getParent() == null) listContainer.addView(loadingView);
        loadingView.setVisibility(View.GONE);
    }

    /** 更新底部加载提示 */
    static void updateFooter(View footer, boolean showSpinner, String text) {
        // Finds the spinner and label by the tags set in onCreate. While the spinner shows, the
        // label gets a fixed text and the text argument is ignored, which is why loadData passes
        // "". The footer is always made visible at the end.
        if (footer == null) return;
        View spinner = footer.findViewWithTag(StringDecoder.decode(""));
        View label = footer.findViewWithTag(StringDecoder.decode(""));
        if (spinner != null) spinner.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
        if (label instanceof TextView) {
            if (showSpinner) ((TextView) label).setText(StringDecoder.decode(""));
            else ((TextView) label).setText(text);
        }
        footer.setVisibility(View.VISIBLE);
    }

    /** 关注/取消关注作者 */
    static void requestFollowUser(SectionDetailActivity activity, int targetUserId, JSONObject item, TextView actionView) {
        // With no token it only shows a toast. Otherwise it sends the target user id and the
        // token; the callback gets the item and the button so that the response can update that
        // card.
        if (activity.token.isEmpty()) {
            activity.showToast(StringDecoder.decode(""));
            return;
        }
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), String.valueOf(targetUserId));
        params.put(StringDecoder.decode(""), activity.token);
        HttpUtil.submitFormAsync(ApiUrls.USER_FOLLOW, params, new SectionStatusCallback(activity, item, actionView));
    }

    /** 点赞/取消点赞 */
    static void requestToggleLike(SectionDetailActivity activity, int itemId, JSONObject item, boolean[] isLike,
            ImageView likeView, TextView likeCountView) {
        // isLike is a one-element array, so the card's click listener and the callback share one
        // mutable flag. With no token, only a toast is shown.
        if (activity.token.isEmpty()) {
            activity.showToast(StringDecoder.decode(""));
            return;
        }
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), String.valueOf(itemId));
        params.put(StringDecoder.decode(""), activity.token);
        HttpUtil.submitFormAsync(ApiUrls.POST_LIKE, params, new SectionLikeCallback(activity, isLike, item, likeView, likeCountView));
    }

    /** 解析并显示分区头部信息 */
    static void applySectionInfo(SectionDetailActivity activity, String response) {
        // Updates views only when the status field equals 200; any exception, such as bad JSON or
        // a missing data object, is swallowed and leaves the header as it was.
        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = root.getJSONObject(StringDecoder.decode(""));
                // Both counts show 0 when their field is missing.
                activity.followCountView.setText(String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
                activity.postCountView.setText(String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
                String description = data.optString(StringDecoder.decode(""), "");
                // An empty or missing description is replaced by a fixed placeholder text.
                activity.descriptionView.setText(description.isEmpty() ? StringDecoder.decode("") : description);
                // After the subscribed flag is set, updateFollowButton hides the follow button if
                // the user is already subscribed.
                activity.subscribed = data.optBoolean(StringDecoder.decode(""), false);
                activity.updateFollowButton();
                String cover = data.optString(StringDecoder.decode(""), "");
                // A cover from the response replaces the intent cover loaded in onCreate, but only
                // when it is non-empty.
                if (!cover.isEmpty()) {
                    ImageLoader.displayRoundedAsync(cover, activity.coverImage, 10.0F);
                }
                if (activity.avatarContainer != null) {
                    // The avatar row is rebuilt from scratch on each call, so a repeated response
                    // does not duplicate avatars.
                    activity.avatarContainer.removeAllViews();
                    JSONArray members = data.optJSONArray(StringDecoder.decode(""));
                    if (members != null) {
                        float density = activity.getResources().getDisplayMetrics().density;
                        // The int casts truncate: at density 2.75 the 14dp size is 38.5, giving
                        // 38px, and the 3dp gap is 8.25, giving 8px. The first avatar gets no left
                        // margin.
                        int size = (int) (14.0F * density);
                        int gap = (int) (density * 3.0F);
                        for (int i = 0; i < members.length(); i++) {
                            JSONObject member = members.getJSONObject(i);
                            int memberId = member.optInt(StringDecoder.decode(""));
                            String avatar = member.optString(StringDecoder.decode(""), "");
                            ImageView avatarView = new ImageView(activity);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                            if (i > 0) lp.leftMargin = gap;
                            avatarView.setLayoutParams(lp);
                            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.displayCircleResource(avatar, avatarView, R.drawable.aKc_znMODO);
                            // Each avatar gets its own listener that carries that member's id.
                            avatarView.setOnClickListener(new LaunchActivityListener(activity, memberId));
                            activity.avatarContainer.addView(avatarView);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Uses the application context, so the toast does not hold a reference to the activity.
     */
    private void showToast(String msg) { Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show(); }

    /** 添加单条分区条目 */
    private void addSectionItem(final JSONObject item) {
        // Null items are skipped. All reading and binding sits in one try, so an exception partway
        // leaves the card partly bound; it is still added, with its click listener, after the
        // catch.
        if (item == null) return;
        View card = LayoutInflater.from(this).inflate(R.layout.aLwL_TjkS, listContainer, false);
        try {
            // Missing ints read as 0, except the level, which falls back to 1.
            final int id = item.optInt(StringDecoder.decode(""));
            final int authorId = item.optInt(StringDecoder.decode(""));
            final String text = item.optString(StringDecoder.decode(""), StringDecoder.decode(""));
            int userLevel = item.optInt(StringDecoder.decode(""), 1);
            int badgeId = item.optInt(StringDecoder.decode(""), 0);
            int topicIdent = item.optInt(StringDecoder.decode(""), 0);
            String avatar = item.optString(StringDecoder.decode(""), "");
            long dateline = item.optLong(StringDecoder.decode(""), 0);
            String author = item.optString(StringDecoder.decode(""), "");
            String commentsTitle = item.optString(StringDecoder.decode(""), "");
            int replyCount = item.optInt(StringDecoder.decode(""), 0);
            int dislikeCount = item.optInt(StringDecoder.decode(""), 0);
            int fid = item.optInt(StringDecoder.decode(""), 0);
            // Wrapped in an array so the like listener and later callbacks can share and change
            // the same flag.
            boolean[] isLike = {item.optBoolean(StringDecoder.decode(""), false)};
            JSONArray images = item.optJSONArray(StringDecoder.decode(""));

            ImageView avatarView = card.findViewById(R.id.adDRmPWn);
            ImageView staticIcon = card.findViewById(R.id.aHLq);
            GifImageView gifIcon = card.findViewById(R.id.aWw7jn0v);
            TextView textView = card.findViewById(R.id.aVlrItQr);
            ImageView levelView = card.findViewById(R.id.awah);
            ImageView badgeView = card.findViewById(R.id.ajAVJb9rxU);
            ImageView roleView = card.findViewById(R.id.auvBHr_);
            TextView timeView = card.findViewById(R.id.agLM);
            TextView authorView = card.findViewById(R.id.aecXxt9uMS);
            TextView commentTitleView = card.findViewById(R.id.aaia);
            TextView replyCountView = card.findViewById(R.id.aFwuv7R);
            TextView dislikeView = card.findViewById(R.id.aCQPDy);
            TextView likeCountView = card.findViewById(R.id.aJGAlXaLD1);
            ImageView likeView = card.findViewById(R.id.aaIMXsR0_FRP);
            LinearLayout likeBox = card.findViewById(R.id.aRvA);
            TextView actionView = card.findViewById(R.id.aCeenhF3yvg);
            final FrameLayout imageContainer = card.findViewById(R.id.aK054_E7);
            LinearLayout imageCell = card.findViewById(R.id.aMLNF6LrJ);
            TextView countText = card.findViewById(R.id.aLOlW);

            // 加载头像
            ImageLoader.displayCircleResource(avatar, avatarView, R.drawable.aKc_znMODO);

            // 头像框
            String avatarFrame = item.optString(StringDecoder.decode(""), "");
            String frameName = item.optString(StringDecoder.decode(""), StringDecoder.decode(""));
            // The frame is drawn only when both icon views exist in the layout and a frame value
            // is present. The frame name, compared case-insensitively, chooses the GIF view or the
            // static bitmap view. A missing asset is swallowed and leaves the chosen view visible
            // but empty.
            if (staticIcon != null && gifIcon != null) {
                if (avatarFrame != null && !avatarFrame.isEmpty()) {
                    if (frameName == null || frameName.isEmpty()) frameName = StringDecoder.decode("");
                    String assetPath = StringDecoder.decode("") + avatarFrame + StringDecoder.decode("") + frameName;
                    if (StringDecoder.decode("").equalsIgnoreCase(frameName)) {
                        staticIcon.setVisibility(View.GONE);
                        gifIcon.setVisibility(View.VISIBLE);
                        try { gifIcon.setImageDrawable(MediaLoader.loadGifFromAssets(getAssets(), assetPath)); } catch (Exception ignored) {}
                    } else {
                        gifIcon.setVisibility(View.GONE);
                        staticIcon.setVisibility(View.VISIBLE);
                        try {
                            // The stream is closed after decoding. A decode that returns null
                            // clears the static icon.
                            java.io.InputStream is = getAssets().open(assetPath);
                            android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeStream(is);
                            is.close();
                            staticIcon.setImageBitmap(bmp);
                        } catch (Exception ignored) {}
                    }
                } else {
                    // No frame for this author, so both frame views are hidden.
                    staticIcon.setVisibility(View.GONE);
                    gifIcon.setVisibility(View.GONE);
                }
            }

            // 头像与名称点击
            OpenDetailListener itemOpen = new OpenDetailListener(this, authorId);
            // The avatar and the text both open the author through the same listener, built with
            // authorId.
            avatarView.setOnClickListener(itemOpen);
            textView.setOnClickListener(itemOpen);

            textView.setText(text);

            // 等级、牌子、身份图标
            LevelImageSetter.setLevelImage(this, userLevel, levelView);
            BadgeImageSetter.setBadgeImage(this, badgeId, badgeView);
            com.caldetec.util.ImageLoader.loadImage(this, topicIdent, roleView);

            // 时间
            String timeStr = "";
            // dateline is in Unix seconds, and 0 leaves the time blank. The buckets are seconds,
            // minutes, hours, days, 30-day months, and a formatted date after 365 days. For
            // example, a diff of 7200 gives 2 with the hour suffix, and 5000000 gives 5000000 /
            // 2592000 = 1 month. A dateline later than the device clock gives a negative diff,
            // which falls into the seconds bucket.
            if (dateline != 0) {
                long diff = System.currentTimeMillis() / 1000 - dateline;
                if (diff < 60) timeStr = diff + StringDecoder.decode("");
                else if (diff < 3600) timeStr = diff / 60 + StringDecoder.decode("");
                else if (diff < 86400) timeStr = diff / 3600 + StringDecoder.decode("");
                else if (diff < 2592000) timeStr = diff / 86400 + StringDecoder.decode("");
                else if (diff < 31536000) timeStr = diff / 2592000 + StringDecoder.decode("");
                else timeStr = new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(new Date(dateline * 1000));
            }
            timeView.setText(timeStr);

            // 标题/作者/评论标题
            authorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            commentTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            EmojiText.setEmojiText(this, authorView, author, false);
            EmojiText.setEmojiText(this, commentTitleView, commentsTitle, false);

            // 计数
            replyCountView.setText(replyCount + StringDecoder.decode(""));
            dislikeView.setText(String.valueOf(dislikeCount));
            likeCountView.setText(String.valueOf(fid));

            // 点赞图标状态
            ImageLoader2.setLikeState(isLike[0], likeView);
            likeCountView.setTextColor(Color.parseColor(isLike[0] ? StringDecoder.decode("") : StringDecoder.decode("")));

            // 点赞交互
            likeBox.setOnClickListener(new ToggleItemListener(this, id, item, isLike, likeView, likeCountView));

            // 作者操作按钮
            if (authorId > 0 && authorId != userId) {
                if (actionView != null) {
                    actionView.setVisibility(View.VISIBLE);
                    boolean blocked = item.optBoolean(StringDecoder.decode(""), false);
                    if (item.optBoolean(StringDecoder.decode(""), false)) {
                        actionView.setText(StringDecoder.decode(""));
                        actionView.setTextColor(0xFF1A7F5A);
                    } else if (blocked) {
                        actionView.setText(StringDecoder.decode(""));
                        actionView.setTextColor(0xFF888888);
                    } else {
                        actionView.setText(StringDecoder.decode(""));
                        actionView.setTextColor(0xFF1A7F5A);
                    }
                    // The listener gets the author id, the item and this button, the same
                    // arguments requestFollowUser takes.
                    actionView.setOnClickListener(new ItemClickListener(this, authorId, item, actionView));
                }
            } else if (actionView != null) {
                actionView.setVisibility(View.GONE);
            }

            // 图片缩略图
            int imgCount = images != null ? Math.min(images.length(), 3) : 0;
            if (imgCount > 0 && imageContainer != null && imageCell != null) {
                imageContainer.setVisibility(View.VISIBLE);
                // Empties the cell before adding thumbnails, so no views from the layout remain.
                imageCell.removeAllViews();
                for (int i = 0; i < imgCount; i++) {
                    String url = images.optString(i, "");
                    ImageView iv = new ImageView(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    if (i > 0) lp.leftMargin = dpToPx(4);
                    iv.setLayoutParams(lp);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    iv.setBackgroundResource(R.drawable.aqeQxeCI9);
                    // An empty URL leaves only the placeholder background in that slot.
                    if (!url.isEmpty()) ImageLoader.displayRoundedAsync(url, iv, 6.0F);
                    imageCell.addView(iv);
                }
            } else if (imageContainer != null) {
                imageContainer.setVisibility(View.GONE);
            }

            // 图片数量
            if (countText != null) {
                // Uses the image array's length when the array exists, otherwise an int count
                // field on the item.
                countText.setText(String.valueOf(images != null ? images.length() : item.optInt(StringDecoder.decode(""), 0)));
            }
        } catch (Exception ignored) {}
        // Read after the try, so the card is clickable even if binding failed; it is added to the
        // list last.
        int pos = item.optInt(StringDecoder.decode(""));
        card.setOnClickListener(new SectionDetailOpenListener(this, pos));
        listContainer.addView(card);
    }

    /**
     * A refresh resets the paging state and the items, and shows placeholders unless a pull
     * refresh is running. A next-page load re-attaches the footer if needed and shows its spinner.
     * The URL carries the section id, the sort, the page, and the token only when the token is
     * non-empty.
     */
    private void loadData(boolean isRefresh) {
        if (loading) return;
        loading = true;
        if (isRefresh) {
            page = 1;
            hasMore = true;
            noMoreData = false;
            sectionItems.clear();
            if (!refreshing) showLoadingPlaceholders();
        } else {
            if (loadingView.getParent() == null) listContainer.addView(loadingView);
            updateFooter(loadingView, true, "");
        }
        // listCallback is assigned inline, so it always points at the callback of the request just
        // sent.
        HttpUtil.fetchAsync(ApiUrls.SECTION_POSTS + StringDecoder.decode("") + sectionId + StringDecoder.decode("") + sortType + StringDecoder.decode("") + page + (token.isEmpty() ? "" : StringDecoder.decode("") + token), listCallback = new ListCallback(this));
    }

    /**
     * Removes the footer from whatever parent holds it, then removes children from the end until
     * only child 0, the header, is left. Removing from the end avoids index shifts. With one child
     * or fewer, nothing is removed.
     */
    final void clearListViews() {
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        // 移除头部以外的所有子View
        while (listContainer.getChildCount() > 1) {
            listContainer.removeViewAt(listContainer.getChildCount() - 1);
        }
    }

    /** 切换排序类型并更新标签样式 */
    static void changeSortType(SectionDetailActivity activity, String type) {
        // Picking the sort already in use does nothing, so tapping the active tab does not reload
        // the list.
        if (type.equals(activity.sortType)) return;
        activity.sortType = type;
        // Each tab is compared with its own value, and the match is drawn bold in the selected
        // colour. Tabs missing from the layout are skipped.
        int selectedColor = Color.parseColor(StringDecoder.decode(""));
        int normalColor = Color.parseColor(StringDecoder.decode(""));
        if (activity.tabFirst != null) {
            activity.tabFirst.setTextColor(StringDecoder.decode("").equals(type) ? selectedColor : normalColor);
            activity.tabFirst.setTypeface(null, StringDecoder.decode("").equals(type) ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (activity.tabSecond != null) {
            activity.tabSecond.setTextColor(StringDecoder.decode("").equals(type) ? selectedColor : normalColor);
            activity.tabSecond.setTypeface(null, StringDecoder.decode("").equals(type) ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (activity.tabThird != null) {
            activity.tabThird.setTextColor(StringDecoder.decode("").equals(type) ? selectedColor : normalColor);
            activity.tabThird.setTypeface(null, StringDecoder.decode("").equals(type) ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (activity.tabFourth != null) {
            activity.tabFourth.setTextColor(StringDecoder.decode("").equals(type) ? selectedColor : normalColor);
            activity.tabFourth.setTypeface(null, StringDecoder.decode("").equals(type) ? Typeface.BOLD : Typeface.NORMAL);
        }
        // Clears loading first, because loadData returns early while it is set; this lets a new
        // sort start even if a request is still running.
        activity.loading = false;
        activity.loadData(true);
    }

    /** 更新排序图标与文字 */
    final void updateOrderButton(boolean isDesc) {
        // The text and icon both follow isDesc. The icon is loaded from assets and scaled to a
        // 14dp square, truncated to whole pixels. setBounds is needed because setCompoundDrawables
        // draws using the drawable's bounds. On an exception the icon is removed; a null bitmap
        // keeps the current icon.
        if (orderButton == null) return;
        orderButton.setText(StringDecoder.decode(isDesc ? "" : ""));
        // 两种状态使用不同的图标
        String iconPath = StringDecoder.decode(isDesc ? "" : "");
        try {
            java.io.InputStream is = getAssets().open(iconPath);
            android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeStream(is);
            is.close();
            if (bmp != null) {
                int sizePx = (int)(14 * getResources().getDisplayMetrics().density);
                android.graphics.Bitmap scaled = android.graphics.Bitmap.createScaledBitmap(bmp, sizePx, sizePx, true);
                android.graphics.drawable.BitmapDrawable drawable = new android.graphics.drawable.BitmapDrawable(getResources(), scaled);
                drawable.setBounds(0, 0, sizePx, sizePx);
                orderButton.setCompoundDrawables(null, null, drawable, null);
            }
        } catch (Exception ignored) {
            orderButton.setCompoundDrawables(null, null, null, null);
        }
    }

    /** 更新关注按钮状态 */
    final void updateFollowButton() {
        // Hides the follow button once subscribed and shows it otherwise.
        followButton.setVisibility(subscribed ? View.GONE : View.VISIBLE);
    }

    static void showMessage(SectionDetailActivity activity, String msg) {
        activity.showToast(msg);
    }

    /**
     * Only sets the flag; the button stays unchanged until updateFollowButton runs.
     */
    static void markSubscribed(SectionDetailActivity activity) {
        activity.subscribed = true;
    }

    static void clearPendingRefresh(SectionDetailActivity activity) {
        activity.pendingRefresh = null;
    }

    static void clearRefreshing(SectionDetailActivity activity) {
        activity.refreshing = false;
    }

    /**
     * Must run once a list request finishes, or every later loadData call returns without doing
     * anything.
     */
    static void clearLoading(SectionDetailActivity activity) {
        activity.loading = false;
    }

    static void markNoMoreData(SectionDetailActivity activity) {
        activity.noMoreData = true;
    }

    /** 关注分区 */
    static void requestSubscribe(SectionDetailActivity activity) {
        // With no token it shows a toast and sends nothing; otherwise it posts the section id and
        // the token.
        if (activity.token.isEmpty()) {
            activity.showToast(StringDecoder.decode(""));
            return;
        }
        Map params = new HashMap();
        params.put(EXTRA_SECTION_ID, String.valueOf(activity.sectionId));
        params.put(StringDecoder.decode(""), activity.token);
        HttpUtil.submitFormAsync(ApiUrls.SECTION_SUBSCRIBE, params, new ActionCallback(activity));
    }

    /** 显示排序选择底部面板 */
    static void showSortSheet(SectionDetailActivity activity) {
        // labels and values are parallel arrays: option i shows labels[i] and stands for
        // values[i].
        String[] labels = {StringDecoder.decode("")};
        String[] values = {StringDecoder.decode("")};
        FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        // addContentView lays the dimmed overlay over the whole screen. A tap on the overlay runs
        // the dismiss action, while the sheet's own no-op listener stops taps inside the sheet
        // from reaching the overlay.
        activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SortSheetDismissAction dismiss = new SortSheetDismissAction(activity, overlay);
        overlay.setOnClickListener(new RunOnClickListener(activity, dismiss));

        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable sheetBackground = new GradientDrawable();
        sheetBackground.setColor(Color.WHITE);
        float radius = activity.dpToPx(20);
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top corners are rounded.
        sheetBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
        sheet.setBackground(sheetBackground);
        // 底部额外留出系统尺寸资源的高度
        int insetId = activity.getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""));
        // getIdentifier returns 0 when the named dimension is absent, so no extra bottom padding
        // is added in that case.
        int bottomInset = insetId > 0 ? activity.getResources().getDimensionPixelSize(insetId) : 0;
        sheet.setPadding(activity.dpToPx(24), activity.dpToPx(20), activity.dpToPx(24), activity.dpToPx(16) + bottomInset);
        sheet.setOnClickListener(new NoOpClickListener(activity));
        FrameLayout.LayoutParams sheetParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetParams.gravity = Gravity.BOTTOM;
        overlay.addView(sheet, sheetParams);

        TextView header = new TextView(activity);
        header.setText(StringDecoder.decode(""));
        header.setTextColor(Color.parseColor(StringDecoder.decode("")));
        header.setTextSize(16);
        header.setTypeface(null, Typeface.BOLD);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.bottomMargin = activity.dpToPx(4);
        header.setLayoutParams(headerParams);
        sheet.addView(header);

        // 当前排序对应的选项下标
        int[] selected = {-1};
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(activity.sortType)) {
                selected[0] = i;
                break;
            }
        }

        // Each listener gets this array before all slots are filled; the loop fills every slot
        // before any click can happen.
        TextView[] optionViews = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            TextView option = new TextView(activity);
            option.setText(labels[i]);
            boolean isSelected = i == selected[0];
            option.setTextColor(Color.parseColor(StringDecoder.decode(isSelected ? "" : "")));
            option.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            option.setTextSize(15);
            option.setPadding(0, activity.dpToPx(14), 0, activity.dpToPx(14));
            option.setOnClickListener(new TabSelectListener(activity, selected, optionViews));
            optionViews[i] = option;
            sheet.addView(option);
        }

        View spacer = new View(activity);
        spacer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(16)));
        sheet.addView(spacer);

        TextView confirm = new TextView(activity);
        confirm.setText(StringDecoder.decode(""));
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(15);
        confirm.setTypeface(null, Typeface.BOLD);
        GradientDrawable confirmBackground = new GradientDrawable();
        confirmBackground.setColor(Color.parseColor(StringDecoder.decode("")));
        confirmBackground.setCornerRadius(activity.dpToPx(10));
        confirm.setBackground(confirmBackground);
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(48));
        confirmParams.bottomMargin = activity.dpToPx(8);
        confirm.setLayoutParams(confirmParams);
        // Confirm gets the dismiss action, the shared selection and the values; cancel further
        // down gets only the dismiss action.
        confirm.setOnClickListener(new ValueClickListener(activity, dismiss, selected, values));
        sheet.addView(confirm);

        TextView cancel = new TextView(activity);
        cancel.setText(StringDecoder.decode(""));
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(Color.parseColor(StringDecoder.decode("")));
        cancel.setTextSize(15);
        cancel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dpToPx(44)));
        cancel.setOnClickListener(new RunnableClickListener(activity, dismiss));
        sheet.addView(cancel);
    }

    /** 下拉刷新 */
    static void startPullRefresh(SectionDetailActivity activity) {
        // While a load is running it ends the pull animation at once and starts nothing.
        if (activity.loading) {
            if (activity.refreshLayout != null) {
                activity.refreshLayout.finishRefresh();
            }
            return;
        }
        // refreshing is set before loadData so that the refresh skips the skeleton placeholders.
        activity.refreshing = true;
        activity.pendingRefresh = new RefreshRunnable(activity);
        activity.loadData(true);
    }

    static void loadNextPage(SectionDetailActivity activity) {
        // Relies on the loading guard in loadData to drop scroll triggers while a request is still
        // running.
        activity.loadData(false);
    }

    /** 根据已加载的条目重建列表 */
    static void renderItems(SectionDetailActivity activity) {
        // Rebuilds the whole list from sectionItems each time instead of appending. With no items,
        // a centred empty message is shown.
        activity.clearListViews();
        if (!activity.sectionItems.isEmpty()) {
            for (JSONObject entry : (List<JSONObject>) activity.sectionItems) {
                activity.addSectionItem(entry);
            }
        } else {
            TextView emptyView = new TextView(activity);
            emptyView.setText(StringDecoder.decode(""));
            emptyView.setTextColor(0xFF999999);
            emptyView.setTextSize(14);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setPadding(0, activity.dpToPx(60), 0, activity.dpToPx(60));
            activity.listContainer.addView(emptyView);
        }
        // The footer is detached and added again so that it is always the last child.
        if (activity.loadingView.getParent() != null) {
            ((ViewGroup) activity.loadingView.getParent()).removeView(activity.loadingView);
        }
        activity.listContainer.addView(activity.loadingView);
        // With no more pages and at least one item, the footer stays visible with the end text; in
        // every other case it is hidden.
        if (!activity.hasMore && !activity.sectionItems.isEmpty()) {
            updateFooter(activity.loadingView, false, StringDecoder.decode(""));
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set first so findViewById works. loadingView must be built before
        // showLoadingPlaceholders runs further down, because that method reads its parent.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aq4_2Qawew3);

        // 从 intent 获取参数
        sectionId = getIntent().getIntExtra(EXTRA_SECTION_ID, 0);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // Null extras become "", so later isEmpty calls cannot throw.
        if (title == null) title = "";
        if (imageUrl == null) imageUrl = "";

        // 读取登录 Token 与用户 ID
        token = Preferences.getString2(this, StringDecoder.decode(""), "");
        userId = Preferences.getInt2(this, StringDecoder.decode(""), 0);

        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aH2qy2W));

        titleView = findViewById(R.id.aztcuC);
        titleView.setText(title);

        ImageView backButton = findViewById(R.id.aOHNhg);
        backButton.setOnClickListener(new FinishClickListener4(this));

        ImageView shareButton = findViewById(R.id.awJ8ah0_);
        shareButton.setOnClickListener(new ShareDetailClickListener(this));

        View applyLink = findViewById(R.id.aQ5ZWCBOq);
        applyLink.setOnClickListener(new OpenDetailClickListener4(this));

        scrollView = findViewById(R.id.aIHBlrA9J);
        listContainer = findViewById(R.id.aZvY9);
        refreshLayout = findViewById(R.id.aVh2b);

        // 头部区域
        headerView = LayoutInflater.from(this).inflate(R.layout.aqqj, listContainer, false);
        // Added before anything else, so the header is child 0.
        listContainer.addView(headerView);

        // 获取各控件
        coverImage = headerView.findViewById(R.id.aVi_fU);
        headerTitleView = headerView.findViewById(R.id.aBgJst);
        followCountView = headerView.findViewById(R.id.auBT0AJZ);
        postCountView = headerView.findViewById(R.id.aptGayNv);
        followButton = headerView.findViewById(R.id.aJJEp7r5vm);
        descriptionView = headerView.findViewById(R.id.aSgXgria);
        orderButton = headerView.findViewById(R.id.an_O_);
        tabFirst = headerView.findViewById(R.id.aQnFPbNwyQ);
        tabSecond = headerView.findViewById(R.id.aJ1Nmru34bIZ);
        tabThird = headerView.findViewById(R.id.arVBpc6YA_k);
        tabFourth = headerView.findViewById(R.id.afBooRnW);
        moreButton = headerView.findViewById(R.id.aDkoUAVC);
        avatarContainer = headerView.findViewById(R.id.abt96);

        headerTitleView.setText(title);
        if (!imageUrl.isEmpty()) {
            ImageLoader.displayRoundedAsync(imageUrl, coverImage, 10.0F);
        }

        // 关注按钮
        followButton.setOnClickListener(new RetryClickListener3(this));

        // 排序按钮
        updateOrderButton(false);
        orderButton.setOnClickListener(new ToggleExpandClickListener(this));

        // 标签切换
        tabFirst.setOnClickListener(new ChapterClickListener(this));
        tabSecond.setOnClickListener(new ReplyClickListener2(this));
        tabThird.setOnClickListener(new RefreshClickListener4(this));
        tabFourth.setOnClickListener(new TabSwitchListener(this));

        // MORE按钮
        if (moreButton != null) {
            moreButton.setOnClickListener(new RefreshClickListener(this));
        }

        // 下拉刷新
        if (refreshLayout != null) {
            LinearLayout refreshHeader = headerView.findViewById(R.id.aSi8);
            refreshLayout.initHeaderViews(refreshHeader);
            // The cache key includes the section id, so each section keeps its own key.
            refreshLayout.setCacheKey(StringDecoder.decode("") + sectionId);
            refreshLayout.setOnRefreshListener(new ScrollLoadListener4(this));
        }

        // 底部加载视图
        LinearLayout loadingLayout = new LinearLayout(this);
        loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
        loadingLayout.setGravity(android.view.Gravity.CENTER);
        loadingLayout.setPadding(0, dpToPx(14), 0, dpToPx(14));
        loadingLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 菊花 loading
        ProgressBar spinner = new ProgressBar(this);
        // This tag and the label's tag must match the tags updateFooter searches for.
        spinner.setTag(StringDecoder.decode(""));
        int sp = dpToPx(18);
        LinearLayout.LayoutParams spLp = new LinearLayout.LayoutParams(sp, sp);
        spLp.rightMargin = dpToPx(8);
        spinner.setLayoutParams(spLp);

        // loading 文字提示
        TextView loadingText = new TextView(this);
        loadingText.setTag(StringDecoder.decode(""));
        loadingText.setText(StringDecoder.decode(""));
        loadingText.setTextColor(0xFFAAAAAA);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        loadingLayout.addView(spinner);
        loadingLayout.addView(loadingText);
        // Hidden until a load or renderItems shows it.
        loadingLayout.setVisibility(View.GONE);
        loadingView = loadingLayout;

        // 监听滚动
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndDetector(this));

        // 请求头部信息
        showLoadingPlaceholders();
        // Header info comes from a separate request, sent with the token only when one exists.
        HttpUtil.fetchAsync(ApiUrls.SECTION_INFO + StringDecoder.decode("") + sectionId + (token.isEmpty() ? "" : StringDecoder.decode("") + token), new QuietCallback(this));
        // 加载首屏数据
        loadData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the login state again so that a login or logout elsewhere applies to later
        // requests; cards already drawn keep their action buttons until they are rebuilt.
        token = Preferences.getString2(this, StringDecoder.decode(""), "");
        userId = Preferences.getInt2(this, StringDecoder.decode(""), 0);
    }
}
