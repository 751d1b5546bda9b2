/*
 * Builds the home screen: a header with counters, a scrolling broadcast and three ad carousels,
 * then a post list with all, hot and follow tabs. initViews wires the views and listeners, loads
 * the header by rendering any cached response first and always sending a fresh request, and then
 * opens tab 0. Each tab keeps its own ViewState in tabStates, so switching tabs re-attaches cards
 * that were already built. loadPage guards each tab's requests with that state's loading flag.
 * Per-flipper maps of auto-flip runnables, ad links and ad flags are shared by setupCarousel,
 * renderAds, scheduleAutoFlip and the swipe helpers. Likes and follows are sent only when a token
 * is saved.
 */
package com.caldetec.home;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.CacheManager;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页（第0页）：头部统计与广播、三组广告轮播、全部/热门/关注三个帖子列表，
 * 下拉刷新、滑到底部加载下一页、卡片上的点赞与关注。
 */
public final class HomeFragment2 extends BaseCardView {

    /**
     * Handler on the main looper; work posted to it runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    MediaPlayer mediaPlayer;
    PullToRefreshLayout refreshLayout;
    ScrollView scrollView;
    ViewFlipper bannerFlipper;          // 大广告位
    private ViewFlipper smallFlipper1;  // 两个小广告位
    private ViewFlipper smallFlipper2;
    private LinearLayout bannerDots;
    private LinearLayout smallDots1;
    private LinearLayout smallDots2;
    LinearLayout contentLayout;         // 帖子卡片容器
    View loadingView;                   // 列表底部的加载提示
    int currentTab = 0;                 // 0全部 1热门 2关注
    Runnable pendingRefresh;            // 本次加载结束后执行（收起下拉头部）

    private TextView searchHint;
    private TextView todayTopicView;
    private TextView totalUsersView;
    private TextView broadcastView;
    private TextView[] tabViews;
    /**
     * One state per tab, indexed by currentTab (0 to 2). selectTab loops over tabViews but indexes
     * this array, so both arrays must have the same length.
     */
    private final ViewState[] tabStates = {new ViewState(), new ViewState(), new ViewState()};
    /**
     * Set by launchLogin and consumed once in onActivityResult. Only a result that follows a
     * follow-tab login request can switch tabs.
     */
    private boolean loginPending = false;

    // --- 轮播：每个 flipper 的自动翻页任务与数据（链接、标记） ---
    private final Map timers = new HashMap();
    /**
     * setupCarousel creates these lists once per flipper and also hands the same instances to the
     * touch listener. renderAds clears and refills them in place.
     */
    private final Map adLinks = new HashMap();
    private final Map adFlags = new HashMap();

    @Override protected final int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override protected final void initViews() {
        applyInset(rootView.findViewById(R.id.home_header), true, -1);

        searchHint = rootView.findViewById(R.id.tv_search_hint);
        searchHint.setOnClickListener(new OpenActivityClickListener(this));

        refreshLayout = rootView.findViewById(R.id.pull_refresh_home);
        scrollView = rootView.findViewById(R.id.nsv_home);
        contentLayout = rootView.findViewById(R.id.ll_post_container);
        todayTopicView = rootView.findViewById(R.id.tv_today_topic);
        totalUsersView = rootView.findViewById(R.id.tv_total_users);
        broadcastView = rootView.findViewById(R.id.tv_broadcast);

        bannerFlipper = rootView.findViewById(R.id.flipper_ad_big);
        smallFlipper1 = rootView.findViewById(R.id.flipper_ad_small1);
        smallFlipper2 = rootView.findViewById(R.id.flipper_ad_small2);
        bannerDots = rootView.findViewById(R.id.dots_ad_big);
        smallDots1 = rootView.findViewById(R.id.dots_ad_small1);
        smallDots2 = rootView.findViewById(R.id.dots_ad_small2);
        // The carousels must be set up before loadHeader runs. Otherwise renderAds finds no lists
        // for the flipper, and applyStats silently swallows the resulting exception.
        setupCarousel(bannerFlipper, bannerDots);
        setupCarousel(smallFlipper1, smallDots1);
        setupCarousel(smallFlipper2, smallDots2);

        // 列表标签：关注需要登录
        tabViews = new TextView[]{
                rootView.findViewById(R.id.tab_all),
                rootView.findViewById(R.id.tab_hot),
                rootView.findViewById(R.id.tab_follow)};
        tabViews[0].setOnClickListener(new SetPageZeroListener(this));
        tabViews[1].setOnClickListener(new SetPageOneListener(this));
        tabViews[2].setOnClickListener(new ConditionalLoginClickListener(this));

        // 下拉刷新与滚动到底加载
        refreshLayout.initHeaderViews(rootView.findViewById(R.id.pull_refresh_header));
        refreshLayout.setOnRefreshListener(new PageEventListener(this));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollEndDetector(this));

        // 底部加载提示
        LinearLayout loading = new LinearLayout(context);
        // The loading footer is built once and reused: showLoading moves this same view to the
        // bottom of whichever list is shown.
        loading.setGravity(Gravity.CENTER);
        loading.setPadding(0, dp(14), 0, dp(14));
        ProgressBar spinner = new ProgressBar(context);
        loading.addView(spinner, new LinearLayout.LayoutParams(dp(18), dp(18)));
        TextView loadingText = new TextView(context);
        loadingText.setText(StringDecoder.decode(""));
        loadingText.setTextColor(0xFF999999);
        loadingText.setTextSize(13);
        loadingText.setPadding(dp(8), 0, 0, 0);
        loading.addView(loadingText);
        loadingView = loading;

        loadHeader();
        // 问候语
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), new JsonResponseCallback(this));
        // If tab 0's state has no items yet, this starts its first page request.
        selectTab(this, 0);
    }

    private int dp(int px) {
        // Converts a dp value to pixels using the screen density, rounded to the nearest pixel.
        // For example, dp(14) at density 2.75 gives round(38.5) = 39.
        return Math.round(px * context.getResources().getDisplayMetrics().density);
    }

    /* ──────────────────────────────────────────
     *  头部数据：先显示缓存，再请求
     * ────────────────────────────────────────── */
    private void loadHeader() {
        // A cached response is rendered immediately, and the request below is sent whether or not
        // the cache hit, so fresh data can replace it.
        String stats = CacheManager.getCached(context, StringDecoder.decode(""), 300000L);
        if (stats != null) applyStats(stats);
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), new ResponseHandler(this));

        String notice = CacheManager.getCached(context, StringDecoder.decode(""), 300000L);
        if (notice != null) applyMarquee(notice);
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), new ResponseHandler2(this));

        String ads = CacheManager.getCached(context, StringDecoder.decode(""), 1800000L);
        // The cached ad response also goes through applyStats. This works because the counters
        // change only when their key is present, and renderAds ignores missing arrays.
        if (ads != null) applyStats(ads);
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), new StatusCallback(this));
    }

    // 今日话题数、总用户数与三组广告；响应里有哪部分就显示哪部分
    void applyStats(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Any status other than 200 is ignored, leaving whatever is on screen, such as cached
            // data. Malformed JSON is swallowed the same way.
            if (obj.getInt(StringDecoder.decode("")) != 200) return;
            JSONObject data = obj.getJSONObject(StringDecoder.decode(""));
            if (data.has(StringDecoder.decode(""))) {
                // Both counters update only when the first key is present. A missing count shows 0
                // after the prefix.
                todayTopicView.setText(StringDecoder.decode("") + data.optInt(StringDecoder.decode(""), 0));
                totalUsersView.setText(StringDecoder.decode("") + data.optInt(StringDecoder.decode(""), 0));
            }
            // Each carousel is rebuilt only when its array is present and non-empty, so a partial
            // response leaves the other carousels unchanged.
            renderAds(bannerFlipper, bannerDots, data.optJSONArray(StringDecoder.decode("")));
            renderAds(smallFlipper1, smallDots1, data.optJSONArray(StringDecoder.decode("")));
            renderAds(smallFlipper2, smallDots2, data.optJSONArray(StringDecoder.decode("")));
        } catch (Exception ignored) {
        }
    }

    // 滚动广播
    void applyMarquee(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt(StringDecoder.decode("")) != 200) return;
            broadcastView.setText(obj.optString(StringDecoder.decode(""), ""));
            // Selecting the TextView lets a marquee-ellipsized view scroll without holding focus.
            broadcastView.setSelected(true);
        } catch (Exception ignored) {
        }
    }

    // 问候语：按服务器给出的小时选早/午/晚，并播放对应的提示音
    void showGreeting(int hour) {
        String text;
        String audio;
        // The hour picks the branch: any value below 12 takes the first, 12 to 17 the second, and
        // 18 or more the third. For example, 17 gives the second and 18 the third.
        if (hour < 12) {
            text = StringDecoder.decode("");
            audio = StringDecoder.decode("");
        } else if (hour < 18) {
            text = StringDecoder.decode("");
            audio = StringDecoder.decode("");
        } else {
            text = StringDecoder.decode("");
            audio = StringDecoder.decode("");
        }
        searchHint.setText(text);
        // The audio work runs on a new thread, not on the caller's thread.
        new Thread(new AudioLoader(this, audio)).start();
    }

    // 没有问候语时显示默认的搜索提示
    void showEmptyHint() {
        searchHint.setText(StringDecoder.decode(""));
    }

    /* ──────────────────────────────────────────
     *  广告轮播
     * ────────────────────────────────────────── */
    private void setupCarousel(ViewFlipper flipper, LinearLayout dots) {
        // 按背景轮廓裁剪轮播容器
        ViewParent vp = flipper.getParent();
        // Clipping the parent to its background outline keeps sliding images inside the
        // background's shape.
        if (vp instanceof FrameLayout) {
            FrameLayout container = (FrameLayout) vp;
            container.setClipToOutline(true);
            container.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        // Links and flags are stored in the same order as the flipper's children, so a child index
        // also indexes both lists.
        List links = new ArrayList();
        List flags = new ArrayList();
        adLinks.put(flipper, links);
        adFlags.put(flipper, flags);

        flipper.setClickable(true);
        final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // These single-element arrays are mutable cells. Both the auto-advance runnable and the
        // touch listener receive the same instances, so they share the current index, the swiping
        // flag and the pending completion.
        final float[] downX = {0}, downY = {0};
        final boolean[] swiping = {false};
        final int[] cur = {0};
        final int[] lastUnits = {0};
        final View[] cross = {null};
        final boolean[] stopUp = {false};
        final VelocityTracker[] vt = {null};
        final Runnable[] runn = {null};

        PanelAutoAdvanceRunnable ar = new PanelAutoAdvanceRunnable(
                this, swiping, flipper, cur, stopUp, lastUnits, cross, dots, runn);
        // Stored per flipper so that renderAds and scheduleAutoFlip cancel and repost exactly this
        // runnable.
        timers.put(flipper, ar);
        flipper.setOnTouchListener(new PanelSwipeTouchListener(this, runn, flipper, downX, downY, swiping, ar, vt,
                slop, cur, stopUp, lastUnits, cross, links, flags, dots));
    }

    private void renderAds(ViewFlipper flipper, LinearLayout dots, JSONArray list) {
        // A null or empty array leaves the current ads, dots and timer untouched.
        if (list == null || list.length() == 0) return;
        // The pending auto-flip is cancelled before the children are removed, so it cannot run
        // against a flipper that is half rebuilt.
        flipper.removeCallbacks((Runnable) timers.get(flipper));
        flipper.removeAllViews();
        dots.removeAllViews();
        List links = (List) adLinks.get(flipper);
        List flags = (List) adFlags.get(flipper);
        links.clear();
        flags.clear();

        int count = list.length();
        for (int i = 0; i < count; i++) {
            JSONObject item = list.optJSONObject(i);
            // Non-object entries are skipped before anything is added. This keeps links, flags,
            // images and dots aligned index for index.
            if (item == null) continue;
            String img = item.optString(StringDecoder.decode(""), "");
            links.add(item.optString(StringDecoder.decode(""), ""));
            flags.add(Boolean.valueOf(item.optBoolean(StringDecoder.decode(""), false)));

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            flipper.addView(imageView);
            if (!img.isEmpty()) {
                ImageLoader.displayRounded(img, imageView, 0);
            }

            View dot = new View(context);
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.setMargins(dp(2), 0, dp(2), 0);
            dot.setLayoutParams(dlp);
            // The child count is zero only before the first dot is added, so exactly the first dot
            // starts active.
            dot.setBackground(makeDot(dots.getChildCount() == 0));
            dots.addView(dot);
        }

        // 多于一张时显示指示器并启动自动轮播
        if (flipper.getChildCount() > 1) {
            dots.setVisibility(View.VISIBLE);
            flipper.post(new IndicatorUpdater(this, flipper, dots.getChildCount(), dots));
            scheduleAutoFlip(flipper);
        } else {
            dots.setVisibility(View.GONE);
        }
    }

    static GradientDrawable makeDot(boolean active) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        // The active dot is opaque white; inactive dots use the same white at alpha 0x80.
        d.setColor(active ? 0xFFFFFFFF : 0x80FFFFFF);
        return d;
    }

    void scheduleAutoFlip(ViewFlipper flipper) {
        // A flipper that never went through setupCarousel has no runnable and is skipped.
        Runnable r = (Runnable) timers.get(flipper);
        if (r == null) return;
        // The runnable is removed before reposting, so each flipper has at most one pending flip,
        // 3000 ms after the latest call.
        flipper.removeCallbacks(r);
        if (flipper.getChildCount() > 1)
            flipper.postDelayed(r, 3000);
    }

    boolean isLoaded() {
        return rootView != null;
    }

    static void prepareSwipe(ViewFlipper flipper, int[] current, int[] target, View[] targetView, boolean next) {
        HomeView.prepareAdjacent(flipper, current, target, targetView, next);
    }

    static void stopAutoAdvance(ViewFlipper flipper) {
        HomeView.resetPages(flipper);
    }

    static void finishSwipe(HomeFragment2 owner, ViewFlipper flipper) {
        // Ending a swipe restarts the auto-flip countdown from the full delay.
        owner.scheduleAutoFlip(flipper);
    }

    // 结束一次滑动：更新指示器，并把当前页与目标页动画到最终位置
    static void animateSwipe(HomeFragment2 owner, ViewFlipper flipper, LinearLayout dots, int fromIndex, int toIndex,
            View target, boolean commit, boolean forward, Runnable[] completion) {
        View current = flipper.getChildAt(fromIndex);
        int width = flipper.getWidth();
        // A cancelled swipe treats the current page as the destination, so the dots and the reset
        // runnable both use fromIndex.
        if (!commit) {
            toIndex = fromIndex;
        }
        // Only the destination dot is active. For example, with four dots and a committed swipe
        // from 1 to 2, dot 2 turns opaque and the other three are dimmed.
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackground(makeDot(i == toIndex));
        }
        Runnable onFinish = new PanelResetRunnable(owner, new boolean[1], completion, current, target, flipper, toIndex);
        // The caller holds the same completion array, so this swipe's finishing step becomes
        // reachable through completion[0].
        completion[0] = new PanelDelegatingRunnable(owner, onFinish);
        if (commit) {
            // On commit, the current page slides one full width out (left when moving forward),
            // and the target slides to 0 over 200 ms.
            current.animate().translationX(forward ? -width : width).setDuration(200L).start();
            if (target != null) {
                target.animate().translationX(0.0F).setDuration(200L)
                        .withEndAction(new FlipThenRunnable(owner, onFinish, flipper)).start();
                return;
            }
        } else {
            // On cancel, the current page returns to 0, and the target slides back off the side it
            // came from.
            current.animate().translationX(0.0F).setDuration(200L).start();
            if (target != null) {
                target.animate().translationX(forward ? width : -width).setDuration(200L)
                        .withEndAction(new FlipThenRunnable2(owner, onFinish, flipper)).start();
                return;
            }
        }
        // Without a target view there is no end action, so the finish step runs synchronously and
        // auto-flip is rescheduled here. With a target, the FlipThen runnables receive onFinish
        // instead.
        onFinish.run();
        owner.scheduleAutoFlip(flipper);
    }

    // 点击广告：带标记的只提示，否则打开链接
    static void onItemClick(HomeFragment2 owner, String url, Boolean flag) {
        // A flagged ad only shows a toast, even when it has a link.
        if (flag != null && flag.booleanValue()) {
            ToastUtil.showToast(owner.context, StringDecoder.decode(""));
            return;
        }
        // An empty or null link makes the click a no-op.
        if (url != null && !url.isEmpty()) {
            Class cls;
            try {
                cls = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            android.content.Intent intent = new android.content.Intent(owner.context, cls);
            intent.putExtra(StringDecoder.decode(""), url);
            owner.context.startActivity(intent);
        }
    }

    /* ──────────────────────────────────────────
     *  帖子列表：每个标签各自的分页状态
     * ────────────────────────────────────────── */
    static ViewState tabState(HomeFragment2 owner, int tab) {
        return owner.tabStates[tab];
    }

    // 切换标签：显示该标签已加载的卡片，还没有数据时加载第一页
    static void selectTab(HomeFragment2 owner, int tab) {
        // currentTab must be updated before loadPage runs, because loadPage shows the spinner only
        // for the current tab.
        owner.currentTab = tab;
        for (int i = 0; i < owner.tabViews.length; i++) {
            owner.tabViews[i].setTextColor(i == tab ? 0xFF222222 : 0xFF999999);
            owner.tabViews[i].setTypeface(null, i == tab ? Typeface.BOLD : Typeface.NORMAL);
        }
        ViewState state = tabState(owner, tab);
        // The previous tab's cards are detached here but remain in its ViewState.sections, so
        // switching back re-attaches them without a request.
        owner.contentLayout.removeAllViews();
        for (int i = 0; i < state.sections.size(); i++) {
            owner.contentLayout.addView((View) state.sections.get(i));
        }
        // Exactly one case applies: a request in flight shows the spinner, no items starts a fresh
        // first page, and loaded items with visible false get the end hint.
        if (state.loading) {
            owner.showLoading();
        } else if (state.items.isEmpty()) {
            owner.loadPage(tab, true);
        } else if (!state.visible) {
            owner.showNoMoreHint();
        }
    }

    // 下拉刷新：重新加载当前标签的第一页，结束后收起头部
    static void loadTabData(HomeFragment2 owner) {
        if (tabState(owner, owner.currentTab).loading) {
            // No new request will start here, so nothing would run pendingRefresh. The pull header
            // is collapsed immediately instead.
            owner.refreshLayout.finishRefresh();
            return;
        }
        owner.pendingRefresh = new NotifyListenerRunnable(owner);
        owner.loadPage(owner.currentTab, true);
    }

    void loadNextPage() {
        loadPage(currentTab, false);
    }

    private void loadPage(int tab, boolean reset) {
        ViewState state = tabState(this, tab);
        // The per-tab loading flag drops duplicate triggers, such as repeated scroll-end events,
        // while still letting different tabs load independently.
        if (state.loading) return;
        state.loading = true;
        if (reset) {
            // A reset sets columns back to 1, the value placed after the tab in the URL, and sets
            // visible to true.
            state.columns = 1;
            state.visible = true;
        }
        // A tab loading in the background shows no spinner. If the user switches to it
        // mid-request, selectTab shows the spinner.
        if (tab == currentTab) showLoading();
        String token = Preferences.getSavedString(context);
        // The URL is the base, a segment, the tab index, a segment and columns, with the token
        // part added only when a token is saved. For example, tab 1 with columns 3 and no token
        // yields base + segment + "1" + segment + "3".
        String url = ApiUrls.BASE_URL + StringDecoder.decode("") + tab + StringDecoder.decode("") + state.columns
                + (token.isEmpty() ? "" : StringDecoder.decode("") + token);
        HttpUtil.fetchAsync(url, new PageResponseHandler(this, state, tab, reset));
    }

    private void showLoading() {
        // A view can have only one parent, so the footer is detached first. Re-adding it then
        // always places it at the end of the list.
        if (loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
        contentLayout.addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    void clearPendingRefresh() {
        pendingRefresh = null;
    }

    void showNoMoreHint() {
        // An empty tab gets no end hint.
        if (tabState(this, currentTab).items.isEmpty()) return;
        TextView tv = new TextView(context);
        tv.setText(StringDecoder.decode(""));
        tv.setTextColor(0xFF999999);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(14), 0, dp(14));
        contentLayout.addView(tv);
    }

    // 帖子卡片：作者、关注按钮、标题、图片、回复数、点赞
    View buildCard(JSONObject item) {
        View card = LayoutInflater.from(context).inflate(R.layout.item_post_card, contentLayout, false);
        // Missing ids default to 0. An author id of 0 hides the follow button below.
        int postId = item.optInt(StringDecoder.decode(""), 0);
        int authorId = item.optInt(StringDecoder.decode(""), 0);

        ImageView avatarView = card.findViewById(R.id.iv_avatar);
        TextView nameView = card.findViewById(R.id.tv_name);
        TextView followView = card.findViewById(R.id.btn_follow);
        TextView titleView = card.findViewById(R.id.tv_title);
        LinearLayout imageRow = card.findViewById(R.id.ll_images);
        TextView replyView = card.findViewById(R.id.tv_reply_count);
        ImageView likeIcon = card.findViewById(R.id.iv_like_icon);
        TextView likeCount = card.findViewById(R.id.tv_like_count);

        ImageLoader.displayCircleResource(item.optString(StringDecoder.decode(""), ""), avatarView, R.drawable.aKc_znMODO);
        nameView.setText(item.optString(StringDecoder.decode(""), ""));
        titleView.setText(item.optString(StringDecoder.decode(""), ""));
        replyView.setText(StringDecoder.decode("") + item.optInt(StringDecoder.decode(""), 0));

        // The liked flag drives both the icon state and the count colour, red when liked and grey
        // otherwise.
        boolean liked = item.optBoolean(StringDecoder.decode(""), false);
        ImageLoader2.setLikeState(liked, likeIcon);
        likeCount.setText(String.valueOf(item.optInt(StringDecoder.decode(""), 0)));
        likeCount.setTextColor(liked ? 0xFFFF4D4F : 0xFF999999);

        // 关注按钮：互相关注 / 已关注 / 关注或回关
        if (authorId > 0) {
            // The two flags are checked in order, so the first takes precedence when both are
            // true.
            if (item.optBoolean(StringDecoder.decode(""), false)) {
                followView.setText(StringDecoder.decode(""));
                followView.setTextColor(0xFF1A7F5A);
            } else if (item.optBoolean(StringDecoder.decode(""), false)) {
                followView.setText(StringDecoder.decode(""));
                followView.setTextColor(0xFF888888);
            } else {
                followView.setText(StringDecoder.decode(""));
                followView.setTextColor(0xFF1A7F5A);
            }
            followView.setOnClickListener(new ItemClickListener(this, authorId, item, followView));
        } else {
            followView.setVisibility(View.GONE);
        }

        // 图片缩略图，最多三张
        JSONArray images = item.optJSONArray(StringDecoder.decode(""));
        // At most three thumbnails are shown. For example, five images give three views with equal
        // weight, sharing the row width.
        int imgCount = images != null ? Math.min(images.length(), 3) : 0;
        for (int i = 0; i < imgCount; i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            if (i > 0) lp.leftMargin = dp(4);
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setBackgroundResource(R.drawable.aqeQxeCI9);
            String url = images.optString(i, "");
            // An empty image URL leaves only the placeholder background.
            if (!url.isEmpty()) ImageLoader.displayRoundedAsync(url, iv, 6.0F);
            imageRow.addView(iv);
        }
        imageRow.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);

        card.findViewById(R.id.ll_user_info).setOnClickListener(new ActivityLaunchListener(this, authorId));
        card.findViewById(R.id.ll_like).setOnClickListener(new BannerClickListener(this, postId, item, likeIcon, likeCount));
        card.setOnClickListener(new PageLaunchListener(this, postId));
        return card;
    }

    // 点赞/取消点赞
    void openArticle(int postId, JSONObject item, ImageView likeIcon, TextView likeCount) {
        String token = Preferences.getSavedString(context);
        // Without a saved token, a toast is shown and no request is sent.
        if (token.isEmpty()) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
            return;
        }
        // The form carries the post id and the token. The handler receives this card's item and
        // views so it can update them.
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), String.valueOf(postId));
        params.put(StringDecoder.decode(""), token);
        HttpUtil.submitFormAsync(ApiUrls.POST_LIKE, params, new LikeResponseHandler(this, item, likeIcon, likeCount));
    }

    // 关注/取消关注作者
    void onAnnouncementClick(int authorId, JSONObject item, TextView followView) {
        String token = Preferences.getSavedString(context);
        // Same token check as the like action: with no token, no request is sent.
        if (token.isEmpty()) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
            return;
        }
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), String.valueOf(authorId));
        params.put(StringDecoder.decode(""), token);
        HttpUtil.submitFormAsync(ApiUrls.USER_FOLLOW, params, new StatusResponseHandler(this, item, followView));
    }

    // 关注列表要求登录：记下来，登录返回后切过去
    static void launchLogin(HomeFragment2 owner) {
        // This only sets the flag; onActivityResult checks and clears it.
        owner.loginPending = true;
    }

    public final void onActivityResult(int requestCode, int resultCode) {
        // Only request code 8101 with a pending flag is handled. Every other result is ignored.
        if (requestCode != 8101 || !loginPending) return;
        loginPending = false;
        // The flag is already cleared, so a failed or cancelled login will not switch tabs on a
        // later result. The follow tab opens only on RESULT_OK with a token now saved.
        if (resultCode == Activity.RESULT_OK && !Preferences.getSavedString(context).isEmpty()) {
            selectTab(this, 2);
        }
    }
}
