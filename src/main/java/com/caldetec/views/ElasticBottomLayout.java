/*
 * Adds a rubber-band stretch when the user keeps pulling up after the wrapped scroll view or list
 * reaches its bottom. The first nested ScrollView or AbsListView is found and cached for bottom
 * checks. onInterceptTouchEvent takes over the gesture only once an upward drag starts at the
 * bottom. onTouchEvent then turns finger travel into a damped upward shift of the first child, and
 * on release animates that shift back to zero. The layout can also add extra bottom padding to the
 * scroll content. For a ListView, it saves the scroll position when detached and flags it for
 * restoring when reattached.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 包装 ScrollView / ListView 的容器，在列表滑到底后继续上拉时获得橡皮筋拉伸力反馈。
 *
 * 原理：通过 translationY 整体上移第一个子 View 实现拉伸，松手后动画回弹。
 */
public class ElasticBottomLayout extends FrameLayout {

    /**
     * The scrolling view found by a depth-first search, which may be nested below the first child.
     * Its bottom state gates the stretch.
     */
    private View scrollChild;
    private boolean paddingEnabled = false;
    private int childPaddingBottom;

    private float downY, downX;
    /**
     * The raw upward finger travel during a stretch. The displayed offset is a damped function of
     * this value that never reaches maxPull.
     */
    private float pullDistance = 0f;
    private final int touchSlop;
    private final float maxPull; // 最大拉伸距离 px
    private ValueAnimator springAnim;
    private float overscroll = 0f; // 当前橡皮筋偏移量 (px)

    public ElasticBottomLayout(Context context) {
        this(context, null);
    }

    public ElasticBottomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElasticBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxPull = 80f * context.getResources().getDisplayMetrics().density; // 80dp
    }

    private boolean scrollChildFound = false;
    private boolean paddingInitialized = false;  // paddedChild 和 originalClipToPadding 是否已初始化
    private boolean originalClipToPadding = true;
    boolean restoreScrollPending = false;  // 供滚动恢复 OnPreDrawListener 访问

    private View findScrollChild() {
        // A found child is cached for good. While none is found, every call searches the tree
        // again.
        if (!scrollChildFound) {
            scrollChild = findScrollChildIn(this);
            scrollChildFound = (scrollChild != null);
        }
        return scrollChild;
    }

    private static View findScrollChildIn(ViewGroup vg) {
        // Depth-first in child order: a container's descendants are searched before its later
        // siblings, and the first ScrollView or AbsListView wins.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ScrollView || child instanceof AbsListView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollChildIn((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ============================================================
    // 设置橡皮筋偏移（对 ScrollView + ListView 统一：子View整体上移）
    // ============================================================
    void applyOverscroll(float px) {
        overscroll = px;
        // The stretch moves child 0 as a whole, even when the scrolling view is nested deeper
        // inside it.
        View child = getChildAt(0);
        if (child != null) {
            child.setTranslationY(-px);
        }
    }

    private void cancelSpring() {
        if (springAnim != null) {
            // Listeners are removed before cancelling because cancel also fires end callbacks,
            // which would otherwise run the end listener attached in onTouchEvent.
            springAnim.removeAllListeners();
            springAnim.cancel();
            springAnim = null;
        }
    }

    // ============================================================
    // 外部 API：管理子 ScrollView/ListView 的底部 padding
    // ============================================================

    /**
     * @param enabled 是否启用额外底部 padding
     * @param extra   额外 padding-bottom 值（px）
     */
    public void applyBottomPadding(boolean enabled, int extra) {
        paddingEnabled = enabled;

        View child = findScrollChild();
        if (child == null) return;

        // ScrollView padding 实际加在内部 scrollContent 上
        View childView = child;
        if (child instanceof ScrollView && ((ScrollView) child).getChildCount() > 0) {
            childView = ((ScrollView) child).getChildAt(0);
        }

        // 仅在首次调用时初始化（记录原始 padding 和 clipToPadding）
        if (!paddingInitialized) {
            paddingInitialized = true;
            paddedChild = childView;
            childPaddingBottom = childView.getPaddingBottom();
            if (child instanceof ViewGroup) {
                originalClipToPadding = ((ViewGroup) child).getClipToPadding();
            }
        }

        // The bottom padding is always derived from the value recorded on the first call, so
        // repeated calls do not accumulate. With an original padding of 16 and an extra of 48,
        // enabling gives 64 and disabling gives 16 again. A negative extra counts as 0.
        int pb = enabled ? (childPaddingBottom + Math.max(0, extra)) : childPaddingBottom;
        paddedChild.setPadding(paddedChild.getPaddingLeft(), paddedChild.getPaddingTop(),
                paddedChild.getPaddingRight(), pb);

        // ListView 还要 clipToPadding
        if (child instanceof AbsListView) {
            ((AbsListView) child).setClipToPadding(enabled ? false : originalClipToPadding);
        }
    }

    // ============================================================
    // 滚动恢复 — 保存/恢复 ListView 的滚动位置
    // ============================================================

    /** 如有待恢复的 ListView 滚动位置，注册 OnPreDrawListener */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View child = findScrollChild();
        if (!(child instanceof ListView)) return;
        if (!restoreScrollPending) return;
        // A pre-draw listener runs before the next frame is drawn, once the list has laid out its
        // rows again. It receives this layout and the list.
        ViewTreeObserver vto = child.getViewTreeObserver();
        vto.addOnPreDrawListener(new ListPreDrawListener(this, child));
    }

    private View paddedChild;

    @Override
    protected void onDetachedFromWindow() {
        // 离屏前保存滚动位置
        View child = findScrollChild();
        if (child instanceof ListView) {
            ListView lv = (ListView) child;
            if (lv.getChildCount() > 0) {
                savedFirstPosition = lv.getFirstVisiblePosition();
                View firstItem = lv.getChildAt(0);
                // Stores how far the first row's top sits above the list's top padding. A row
                // scrolled 30px past the top gives an offset of −30. If the list has no rows,
                // nothing is saved and the pending flag keeps its old value.
                savedOffset = firstItem.getTop() - lv.getPaddingTop();
                restoreScrollPending = true;
            }
        }

        // Any running spring is stopped and the shift is cleared, so a reattached view does not
        // show a stale stretch.
        cancelSpring();
        applyOverscroll(0f);
        super.onDetachedFromWindow();
    }

    // 保存的滚动位置（onDetachedFromWindow 中保存，重新附加后恢复）
    int savedFirstPosition = 0;
    int savedOffset = 0;

    // ============================================================
    // 触摸处理：上拉反馈的触发与跟随
    //
    // 触发条件：手指向上划 + 距离 > touchSlop + 垂直 > 水平 + 子 View 已到底
    // ============================================================

    private boolean dragging = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) return false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                // lastY is seeded here because, once this layout intercepts, onTouchEvent measures
                // each step from it.
                lastY = ev.getY();
                // 如果有进行中的橡皮筋回弹，触发时转入拉伸状态
                if (overscroll > 0f || (springAnim != null && springAnim.isRunning())) {
                    cancelSpring();
                    dragging = true;
                    // 从当前 overscroll 反推 pullDistance，保证流畅接管
                    float progress = Math.min(overscroll / maxPull, 0.999f);
                    float damping = 0.5f * (1f - progress);
                    // Reverses the damping formula so the drag continues from the offset already
                    // shown. With maxPull 80 and an overscroll of 40, progress is 0.5, damping is
                    // 0.25 and the pull is 160; feeding 160 back into the formula gives 40 again.
                    // Capping progress at 0.999 keeps the divisor above zero.
                    pullDistance = overscroll / damping;
                    return true;
                }
                dragging = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging) return true;
                float moveY = ev.getY();
                float deltaY = moveY - lastY;
                float deltaTotalY = moveY - downY;
                lastY = moveY;
                float moveX = ev.getX();
                float deltaX = moveX - downX;

                // Requires the latest step to move upward, the total upward travel to pass the
                // touch slop, and that travel to exceed the sideways travel.
                if (deltaY < 0 && (-deltaTotalY) > touchSlop && (-deltaTotalY) > Math.abs(deltaX)) {
                    View child = findScrollChild();
                    boolean atBottom = true;
                    if (child != null) {
                        if (child instanceof ScrollView) {
                            ScrollView sv = (ScrollView) child;
                            View sc = sv.getChildAt(0);
                            if (sc != null) {
                                // 计算可滚动范围（scrollY 的上限）
                                int visibleH = sv.getHeight() - sv.getPaddingTop() - sv.getPaddingBottom();
                                // For example, 2000px of content in an 800px viewport with no
                                // padding gives a maximum scroll of 1200. A scroll position of
                                // 1199 or more counts as the bottom.
                                int maxScrollY = Math.max(0, sc.getHeight() - visibleH);
                                // 允许 1px 误差
                                if (sv.getScrollY() < maxScrollY - 1) atBottom = false;
                            }
                        } else if (child instanceof AbsListView) {
                            AbsListView al = (AbsListView) child;
                            int count = al.getCount();
                            if (count != 0 && al.getChildCount() != 0) {
                                // The list is at the bottom only when its last item is visible and
                                // that row's bottom is within one pixel of the bottom padding
                                // edge. An empty list counts as being at the bottom.
                                if (al.getLastVisiblePosition() < count - 1) {
                                    atBottom = false;
                                } else {
                                    int bottomVisible = al.getHeight() - al.getPaddingBottom();
                                    View lastChild = al.getChildAt(al.getChildCount() - 1);
                                    if (lastChild.getBottom() > bottomVisible + 1) atBottom = false;
                                }
                            }
                        } else if (child.canScrollVertically(1)) {
                            atBottom = false;
                        }
                    }
                    // With no scrolling child, any qualifying upward pull starts a stretch.
                    if (atBottom) {
                        dragging = true;
                        pullDistance = 0f;
                        return true;
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }

    // 触摸跟随
    private float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false outside a stretch means a press that no child consumed is not handled
        // here either.
        if (!dragging) return false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float moveY = ev.getY();
                float deltaUp = lastY - moveY; // 向上划为正值
                lastY = moveY;
                pullDistance += deltaUp;
                if (pullDistance < 0) pullDistance = 0; // 不允许往下回弹超出原点

                // 阻尼：越接近 maxPull 阻力越大
                float damped = maxPull * (1f - 1f / (1f + pullDistance * 0.5f / maxPull));
                // With maxPull 80, a pull of 80px shows about 26.7px, a pull of 160px shows 40px,
                // and the offset only approaches 80.
                overscroll = damped; // 跟手

                applyOverscroll(overscroll);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                cancelSpring();
                // 带缓动的弹回归零
                if (overscroll <= 0f) return true;

                // Springs from the current offset back to 0 over 380 ms. The update listener and
                // end listener both receive this layout.
                springAnim = ValueAnimator.ofFloat(overscroll, 0f);
                springAnim.setDuration(380);
                springAnim.setInterpolator(new PathInterpolator(0.22f, 1f, 0.36f, 1f)); // 贝塞尔缓动曲线
                springAnim.addUpdateListener(new ElasticBottomUpdateListener(this));
                springAnim.addListener(new ElasticBottomAnimEndListener(this));
                springAnim.start();
                return true;
            }
        }
        // Other actions, such as extra fingers, are consumed while a stretch is in progress.
        return true;
    }
}
