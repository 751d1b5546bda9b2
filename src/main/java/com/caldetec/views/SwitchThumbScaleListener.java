/*
 * Per-frame listener that writes the animator's Float value to the switch's thumb scale and
 * invalidates it, so the press shrink and release animate.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;

final class SwitchThumbScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final SwitchButton view;

    SwitchThumbScaleListener(SwitchButton view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.thumbScale = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
