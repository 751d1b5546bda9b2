/*
 * Per-frame listener that stores the animator's Float value as the shimmer offset and invalidates
 * the view, so onDraw shifts the highlight to match.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;

final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /** 持有宿主 View，回调时写入闪烁进度 */
    private final ShimmerLoadingView view;

    ShimmerUpdateListener(ShimmerLoadingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.shimmerOffset = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
