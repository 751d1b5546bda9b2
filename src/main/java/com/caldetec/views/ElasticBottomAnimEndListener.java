/*
 * Animator listener that sets the elastic bottom layout's overscroll back to zero when its
 * animation ends, so the layout finishes at rest.
 */
package com.caldetec.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ElasticBottomAnimEndListener extends AnimatorListenerAdapter {
    /** 持有弹性布局，动画结束时清零偏移 */
    private final ElasticBottomLayout layout;

    ElasticBottomAnimEndListener(ElasticBottomLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        layout.applyOverscroll(0f);
    }
}
