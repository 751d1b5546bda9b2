/*
 * Sets the width of the activity's popupView from a running ValueAnimator on each frame, and can
 * also fade the view in step with that width. Each new width goes back through the layout params
 * so the view is laid out again.
 */
package com.caldetec.activities;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

final class AddFriendWidthAnimator implements ValueAnimator.AnimatorUpdateListener {
    private final AddFriendActivity activity;
    private final boolean animateAlpha;

    AddFriendWidthAnimator(AddFriendActivity activity, boolean animateAlpha) {
        this.activity = activity;
        this.animateAlpha = animateAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Integer values, as ValueAnimator.ofInt does; a
        // float animator would throw ClassCastException here.
        int width = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = activity.popupView.getLayoutParams();
        params.width = width;
        activity.popupView.setLayoutParams(params);
        if (animateAlpha) {
            // Opacity is width divided by panelWidth, capped at 1, with the divisor held at least
            // 1 so a zero panelWidth cannot divide by zero; for example width 150 with panelWidth
            // 300 gives alpha 0.5.
            float alpha = Math.min(1.0f, width / (float) Math.max(1, activity.panelWidth));
            activity.popupView.setAlpha(alpha);
        }
    }
}
