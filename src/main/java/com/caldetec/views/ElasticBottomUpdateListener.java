/*
 * Per-frame listener that hands the animator's current value to the elastic layout as its
 * overscroll; the animator must produce Float values or the cast fails.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;

/** 每帧把动画值交给弹性布局作为偏移 */
final class ElasticBottomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ElasticBottomLayout layout;

    ElasticBottomUpdateListener(ElasticBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        layout.applyOverscroll((Float) animation.getAnimatedValue());
    }
}
