/*
 * Wraps one scrollable child and turns a downward drag at the child's top into a growing header
 * whose height is set directly through its LayoutParams. onInterceptTouchEvent watches each
 * gesture and takes it over once the finger has moved down past the touch slop while the child
 * cannot scroll up. onTouchEvent then resizes the header and, on release, either holds it at the
 * threshold and calls the listener or animates it back to 0. While a refresh runs, touches go
 * straight to the child until finishRefresh collapses the header.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caldetec.util.Preferences;

/**
 * <p>
 * 下拉刷新容器
 * 包裹一个可滚动的子View，子View滚动到顶部后继续下拉时拉开刷新头部；
 * 松手时超过阈值则保持头部并回调OnPullListener，finishRefresh后收起
 * </p>
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Must be set through initHeaderViews, and must already have LayoutParams, before any height
     * change.
     */
    private View header;
    private String cacheKey;
    private OnPullListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private final int threshold;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 64 dp in pixels, for example 192 px at density 3.
        threshold = Math.round(64 * context.getResources().getDisplayMetrics().density);
    }

    /** 设置刷新头部：下拉时改变它的高度 */
    public void initHeaderViews(View header) {
        this.header = header;
        setHeaderHeight(0);
    }

    /** 上次刷新时间的保存键 */
    public void setCacheKey(String key) {
        this.cacheKey = key;
    }

    public void setOnRefreshListener(OnPullListener listener) {
        this.listener = listener;
    }

    /** 刷新结束：记录刷新时间并收起头部 */
    public void finishRefresh() {
        if (refreshing && cacheKey != null) {
            Preferences.putLong2(getContext(), cacheKey, System.currentTimeMillis());
        }
        refreshing = false;
        animateHeaderTo(0);
    }

    private boolean childAtTop() {
        View child = getChildAt(0);
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a header, or during a refresh, nothing is intercepted, so the child handles
        // every touch.
        if (header == null || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts, so dragging upward leaves the gesture with the
                // child.
                if (ev.getY() - downY > touchSlop && childAtTop()) {
                    dragging = true;
                }
                break;
            default:
                // Up, cancel and any other action reset the flag, so the next gesture starts
                // fresh.
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：头部高度为下拉距离的一半
                setHeaderHeight(Math.max(0, Math.round((ev.getY() - downY) * 0.5F)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancel never starts a refresh, even past the threshold. Because of the
                // halving, the finger must travel twice the threshold, 384 px at density 3.
                if (header.getLayoutParams().height >= threshold && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    animateHeaderTo(threshold);
                    if (listener != null) listener.onPull();
                } else {
                    animateHeaderTo(0);
                }
                return true;
        }
        // Other actions during a drag are consumed without any effect.
        return true;
    }

    private void animateHeaderTo(int height) {
        if (header == null) return;
        // Animates from the current height over 200 ms, so it works from any partly pulled state.
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, height);
        animator.setDuration(200);
        animator.addUpdateListener(new HeaderHeightListener(this));
        animator.start();
    }

    final void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    /** 把动画值设为头部高度 */
    static final class HeaderHeightListener implements ValueAnimator.AnimatorUpdateListener {
        private final PullToRefreshLayout layout;

        HeaderHeightListener(PullToRefreshLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            layout.setHeaderHeight((Integer) animation.getAnimatedValue());
        }
    }
}
