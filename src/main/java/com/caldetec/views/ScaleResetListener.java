/*
 * Animator listener that sets the target view's scale back to 1 on both end and cancel, so an
 * interrupted scale animation never leaves the view resized.
 */
package com.caldetec.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ScaleResetListener extends AnimatorListenerAdapter {
    /** 持有被复位缩放的目标 View */
    private final View view;

    ScaleResetListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
