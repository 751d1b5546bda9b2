/*
 * Home card that shows a swipeable, auto-advancing image banner with indicator dots, above a
 * two-column grid of app cards grouped by category. initViews wires up the views and the gesture
 * state first. Each data set is then drawn from a time-limited cache and requested again through
 * HttpUtil, with listener objects that hold this view. The banner's auto-advance runnable is kept
 * in timers under the flipper, and scheduleAutoScroll, renderBanners and settleSwipe look it up
 * there to cancel or repost it. Swipe state moves through one-element arrays shared by
 * SwipeTouchListener, AutoAdvanceRunnable and settleSwipe.
 */
package com.caldetec.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.CacheManager;
import com.caldetec.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeView extends BaseCardView {
    // --- 轮播 ---
    ViewFlipper bannerFlipper;
    LinearLayout dotsLayout;
    private LinearLayout listLayout;  // 分类列表容器

    // --- 资源 & 状态 ---
    boolean loaded = false;
    /**
     * Maps a flipper to its auto-advance runnable. Only the banner flipper is stored here, so a
     * lookup for any other flipper returns null and scheduleAutoScroll does nothing for it.
     */
    private final Map timers = new HashMap();

    // --- 轮播数据 ---
    private List items = new ArrayList();
    /**
     * Runs in parallel with items: index i holds banner i's flag while items holds its URL.
     * renderBanners clears and refills both together, and both are handed to the swipe listener,
     * so they must stay the same length.
     */
    private List flags = new ArrayList();
    /**
     * Category response taken from the cache in loadCategories; it stays null when the cache
     * returned nothing.
     */
    String cachedJson = null;

    @Override protected final int getLayoutResId() {
        return R.layout.aSuL_;
    }

    /**
     * Order matters here: the AutoAdvanceRunnable must be registered in timers before parseBanners
     * runs on cached data, because renderBanners and scheduleAutoScroll find the runnable only
     * through that map.
     */
    @Override protected final void initViews() {
        applyInset(rootView.findViewById(R.id.aJU2Ii), true, -1);

        // 轮播控件
        bannerFlipper = rootView.findViewById(R.id.aLuHuLHQp67c);
        dotsLayout    = rootView.findViewById(R.id.aJlE);
        listLayout    = rootView.findViewById(R.id.aIzGym3M9);

        // 按背景轮廓裁剪轮播容器
        if (bannerFlipper != null) {
            ViewParent vp = bannerFlipper.getParent();
            if (vp instanceof FrameLayout) {
                FrameLayout container = (FrameLayout) vp;
                // Clipping to the background outline cuts sliding pages at the container's shaped
                // edges, so they do not draw past them.
                container.setClipToOutline(true);
                container.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            }
        }

        rootView.findViewById(R.id.aiAszK).setOnClickListener(
                new LaunchClickListenerC(this));

        // 轮播手势
        ViewFlipper flipper = bannerFlipper;
        // The locals are the same list and view objects, so when renderBanners clears and refills
        // items and flags, the swipe listener sees the new data without being rebuilt.
        List itemList = items;
        List flagList = flags;
        LinearLayout dots = dotsLayout;
        flipper.setClickable(true);
        // Touch slop is the distance a finger must move before the gesture counts as a swipe
        // rather than a tap.
        final int slop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The one-element arrays are shared by reference between the touch listener, the
        // auto-advance runnable and settleSwipe, so a change made by one to the current page, the
        // swipe flag or the pending completion is seen by the others.
        final float[] downX = {0}, downY = {0};
        final boolean[] swiping = {false};
        final int[] cur = {0};
        final int[] lastUnits = {0};
        final android.view.View[] cross = {null};
        final boolean[] stopUp = {false};
        final VelocityTracker[] vt = {null};
        final Runnable[] runn = {null};

        final AutoAdvanceRunnable ar = new AutoAdvanceRunnable(
                this, swiping, flipper, cur, stopUp, lastUnits, cross, dots, runn);
        timers.put(flipper, ar);

        flipper.setOnTouchListener(new SwipeTouchListener(this, runn, flipper, downX, downY, swiping, ar, vt,
                slop, cur, stopUp, lastUnits, cross, itemList, flagList, dots));

        // 列表骨架屏
        listLayout.removeAllViews();
        // Three placeholder rows are shown until renderCategories clears listLayout and draws the
        // real sections.
        for (int i = 0; i < 3; i++) {
            android.view.View skel = LayoutInflater.from(context).inflate(
                    R.layout.aQcQJm8TLc, listLayout, false);
            listLayout.addView(skel);
        }

        // 轮播数据：先显示缓存，再请求
        String cb = CacheManager.getCached(context,
                StringDecoder.decode(""), 1800000L);
        if (cb != null) parseBanners(cb);
        HttpUtil.fetchAsync(ApiUrls.homeBanners,
                new LogMessageListener(this));

        // 分类列表
        loadCategories();
    }

    /**
     * Converts density-independent units to physical pixels, whatever the parameter's name says.
     * For example, dp(6) at density 2.75 gives round(16.5) = 17.
     */
    private int dp(int px) {
        return Math.round(px * context.getResources().getDisplayMetrics().density);
    }

    // 复位所有页：取消动画、清除位移，只显示当前页
    static void resetPages(ViewFlipper flipper) {
        // Used to undo a half-finished swipe. Cancelling the animation first stops an in-flight
        // slide, and a cancelled animation does not run its end action.
        int displayed = flipper.getDisplayedChild();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            View child = flipper.getChildAt(i);
            child.animate().cancel();
            child.setTranslationX(0.0F);
            child.setVisibility(i == displayed ? View.VISIBLE : View.GONE);
        }
    }

    // 算出相邻页下标，并把该页放到屏幕一侧等待滑入
    static void prepareAdjacent(ViewFlipper flipper, int[] current, int[] target, View[] targetView, boolean next) {
        int childCount = flipper.getChildCount();
        // Wraps in both directions. With 4 pages, next from 3 gives (3+1)%4 = 0 and previous from
        // 0 gives (0-1+4)%4 = 3. The flipper must have at least one child, or the modulo divides
        // by zero.
        target[0] = (next ? current[0] + 1 : current[0] - 1 + childCount) % childCount;
        View child = flipper.getChildAt(target[0]);
        targetView[0] = child;
        int width = flipper.getWidth();
        // The next page waits at +width (off the right edge) and the previous page at -width (off
        // the left), so a drag can slide it into view.
        child.setTranslationX(!next ? -width : width);
        child.setVisibility(View.VISIBLE);
    }

    // 结束一次滑动：更新指示器，并把当前页与目标页动画到最终位置
    void settleSwipe(ViewFlipper flipper, LinearLayout dots, int fromIndex, int toIndex, View target,
            boolean commit, boolean forward, Runnable[] completion) {
        // commit decides between finishing the move to toIndex and snapping back to fromIndex, and
        // forward decides which side the outgoing page leaves by. completion[0] is replaced with a
        // wrapper around the same reset, so the shared cell always holds the pending finish.
        View current = flipper.getChildAt(fromIndex);
        int width = flipper.getWidth();
        if (!commit) {
            // On a cancelled swipe, the dots and the final reset use the starting page, so the
            // indicator does not jump.
            toIndex = fromIndex;
        }
        flipper.getChildCount();
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackground(createDot(i == toIndex));
        }
        boolean[] finished = new boolean[1];
        Runnable onFinish = new ResetFlipperRunnable(this, finished, completion, current, target, flipper, toIndex);
        completion[0] = new DelegatingRunnable(this, onFinish);
        if (commit) {
            // A forward commit pushes the old page off to -width while the target slides to 0; a
            // backward commit does the mirror image with +width.
            float offset = forward ? -width : width;
            current.animate().translationX(offset).setDuration(200L).start();
            if (target != null) {
                target.animate().translationX(0.0F).setDuration(200L)
                        .withEndAction(new RunAndRefreshRunnable(this, onFinish, flipper)).start();
                return;
            }
            // With no target view there is nothing to animate, so the reset runs at once and
            // auto-advance is rescheduled here instead of in an end action.
            onFinish.run();
            scheduleAutoScroll(flipper);
            return;
        }
        current.animate().translationX(0.0F).setDuration(200L).start();
        if (target != null) {
            // On a cancel, the target goes back to the side it came from: +width for forward and
            // -width for backward, matching where prepareAdjacent put it.
            float offset = !forward ? -width : width;
            target.animate().translationX(offset).setDuration(200L)
                    .withEndAction(new RunAndUpdateRunnable(this, onFinish, flipper)).start();
            return;
        }
        onFinish.run();
        scheduleAutoScroll(flipper);
    }

    /**
     * A flagged banner only shows a toast. Otherwise, a non-empty URL is passed as an extra to an
     * activity whose class name is decoded, and a null or empty URL does nothing.
     */
    void openBanner(String url, boolean flag) {
        if (flag) {
            ToastUtil.showToast(context, StringDecoder.decode(""));
            return;
        }
        if (url != null && !url.isEmpty()) {
            Context ctx = context;
            Class cls;
            try {
                cls = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // A missing class is rethrown as an unchecked error instead of being ignored.
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(ctx, cls);
            intent.putExtra(StringDecoder.decode(""), url);
            context.startActivity(intent);
        }
    }

    // 分类数据已显示（来自缓存或网络），onBind 不再重新请求
    static void applyCachedJson(HomeView owner) {
        owner.loaded = true;
    }

    /**
     * Only checks that context is non-null.
     */
    boolean isAttached() {
        return context != null;
    }

    /* ──────────────────────────────────────────
     *  分类数据：先显示缓存，再请求
     * ────────────────────────────────────────── */
    private void loadCategories() {
        // Banner 等数据已有独立加载

        // 先显示缓存
        String cached = CacheManager.getCached(context,
                StringDecoder.decode(""), 300000L);
        if (cached != null) {
            renderCategories(cached);
            cachedJson = cached;
        }

        HttpUtil.fetchAsync(ApiUrls.homeCategories,
                new UrlMessageListener(this));
    }

    /* ──────────────────────────────────────────
     *  轮播数据
     * ────────────────────────────────────────── */
    void parseBanners(String json) {
        // Expects a status of 200 and an array of columns. Only the first column whose type field
        // equals 4 is rendered, and later matches are ignored. Any parse error is swallowed, so
        // the banners already shown stay as they are.
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt(StringDecoder.decode("")) != 200) return;
            JSONArray cols = obj.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < cols.length(); i++) {
                JSONObject col = cols.getJSONObject(i);
                if (col.optInt(StringDecoder.decode(""), 0) == 4) {
                    renderBanners(col.optJSONArray(StringDecoder.decode("")));
                    return;
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void renderBanners(JSONArray list) {
        // An empty or missing list returns before anything is cleared, so the old banners stay
        // visible.
        if (list == null || list.length() == 0) return;
        // Auto-advance is stopped before the pages are removed, so it cannot fire against a
        // half-built flipper.
        Runnable ar = (Runnable) timers.get(bannerFlipper);
        if (ar != null) bannerFlipper.removeCallbacks(ar);
        bannerFlipper.removeAllViews();
        dotsLayout.removeAllViews();
        items.clear();
        flags.clear();

        int count = list.length();
        for (int i = 0; i < count; i++) {
            try {
                JSONObject item = list.getJSONObject(i);
                String img = item.optString(StringDecoder.decode(""), "");
                String url = item.optString(StringDecoder.decode(""), "");
                boolean ff = item.optBoolean(StringDecoder.decode(""), false);
                items.add(url);
                flags.add(new Boolean(ff));

                // 轮播图片
                ImageView img_view = new ImageView(context);
                img_view.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                img_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bannerFlipper.addView(img_view);

                // An empty image URL still leaves a blank ImageView in place, which keeps page
                // indexes and dot indexes aligned.
                if (!img.isEmpty()) {
                    ImageLoader.displayRounded(img, img_view, 0);
                }

                // 底部指示器圆点
                android.view.View dot = new android.view.View(context);
                int ds = dp(6);
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(ds, ds);
                dlp.setMargins(dp(2), 0, dp(2), 0);
                dot.setLayoutParams(dlp);
                // Only the first dot starts out active, matching the first page of the rebuilt
                // flipper.
                dot.setBackground(createDot(i == 0));
                dotsLayout.addView(dot);
            } catch (Exception ignored) {
            }
        }

        // 多于一张时显示指示器并启动自动轮播
        if (count > 1) {
            dotsLayout.setVisibility(android.view.View.VISIBLE);
            int actualCount = dotsLayout.getChildCount();
            bannerFlipper.post(new IndicatorPoller(this, actualCount));
            scheduleAutoScroll(bannerFlipper);
        } else {
            dotsLayout.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Picks one of two decoded colour strings for the active and inactive states; Color.parseColor
     * throws on a value it cannot parse.
     */
    static GradientDrawable createDot(boolean active) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.parseColor(StringDecoder.decode(active ? "" : "")));
        return d;
    }

    /**
     * Removing the callback first keeps at most one advance pending, so repeated calls restart the
     * 2000 ms countdown instead of stacking. With one page or none, nothing is posted.
     */
    void scheduleAutoScroll(final ViewFlipper flipper) {
        Runnable r = (Runnable) timers.get(flipper);
        if (r == null) return;
        flipper.removeCallbacks(r);
        if (flipper.getChildCount() > 1)
            flipper.postDelayed(r, 2000);
    }

    /* ──────────────────────────────────────────
     *  分类列表：双列网格
     * ────────────────────────────────────────── */
    void renderCategories(String json) {
        // Rebuilds listLayout from scratch, replacing the skeleton rows, and skips categories that
        // have no apps. If parsing fails partway, the sections already added stay and the rest are
        // dropped.
        try {
            JSONObject json_obj = new JSONObject(json);
            if (json_obj.getInt(StringDecoder.decode("")) != 200) return;
            JSONArray categories = json_obj.getJSONArray(StringDecoder.decode(""));

            listLayout.removeAllViews();

            for (int i = 0; i < categories.length(); i++) {
                JSONObject cat = categories.getJSONObject(i);
                String name = cat.optString(StringDecoder.decode(""), "");
                JSONArray apps = cat.optJSONArray(StringDecoder.decode(""));
                if (apps == null || apps.length() == 0) continue;

                // 分类容器（标题 + 网格）
                LinearLayout section = new LinearLayout(context);
                section.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(
                        -1, LinearLayout.LayoutParams.WRAP_CONTENT);
                slp.setMargins(dp(12), dp(8), dp(12), 0);
                section.setLayoutParams(slp);

                // 分类卡片背景
                section.setBackgroundResource(R.drawable.aNU1ah_);
                section.setPadding(dp(12), dp(12), dp(12), dp(8));

                // 分类标题
                TextView head = new TextView(context);
                head.setText(name);
                head.setTextColor(Color.parseColor(StringDecoder.decode("")));
                head.setTextSize(14);
                head.setTypeface(null, Typeface.BOLD);
                LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(
                        -2, LinearLayout.LayoutParams.WRAP_CONTENT);
                hlp.bottomMargin = dp(10);
                head.setLayoutParams(hlp);
                section.addView(head);

                // 双列网格
                LinearLayout row = null;
                int count = apps.length();
                for (int j = 0; j < count; j++) {
                    // A new row starts at each even index, so 5 apps give the rows (0,1), (2,3)
                    // and (4). Each row after the first gets a 4 dp top gap.
                    if (j % 2 == 0) {
                        row = new LinearLayout(context);
                        row.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                                -1, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (j > 0) rlp.topMargin = dp(4);
                        row.setLayoutParams(rlp);
                        section.addView(row);
                    }

                    JSONObject app = apps.getJSONObject(j);
                    String appName = app.optString(StringDecoder.decode(""), "");
                    String iconUrl = app.optString(StringDecoder.decode(""), "");
                    int appId  = app.optInt(StringDecoder.decode(""), 0);
                    int hot    = app.optInt(StringDecoder.decode(""), 0);
                    int star   = app.optInt(StringDecoder.decode(""), 0);

                    // 应用卡片
                    android.view.View card = LayoutInflater.from(context).inflate(
                            R.layout.ajVAJ_VYaLx, row, false);

                    ImageView icon        = card.findViewById(R.id.aUsq8D12RqW);
                    TextView name_view= card.findViewById(R.id.ax_i);
                    TextView hot_views      = card.findViewById(R.id.aHYZmzqMHQ);
                    TextView star_view= card.findViewById(R.id.atSj);

                    name_view.setText(appName);
                    hot_views.setText(StringDecoder.decode("") + hot);
                    star_view.setText(StringDecoder.decode("") + star);

                    // A missing icon URL clears any old image and shows a placeholder background
                    // instead.
                    if (!iconUrl.isEmpty()) {
                        ImageLoader.displayRounded(iconUrl, icon, 8f);
                    } else {
                        icon.setImageDrawable(null);
                        icon.setBackgroundResource(R.drawable.aqeQxeCI9);
                    }

                    // The listener captures this card's id, name and icon URL.
                    card.setOnClickListener(new StartActivityClickListener(
                            this, appId, appName, iconUrl));
                    row.addView(card);
                }
                // 奇数补空列
                if (count % 2 != 0 && row != null) {
                    android.view.View empty = new android.view.View(context);
                    empty.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    row.addView(empty);
                }

                listLayout.addView(section);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Categories are fetched again only while loaded is false; applyCachedJson is what sets it to
     * true.
     */
    @Override protected final void onBind() {
        if (!loaded) loadCategories();
    }
}
