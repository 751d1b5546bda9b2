/*
 * Per-frame listener that writes the animator's Float value to the switch's thumb position and
 * invalidates it, so the thumb and track color follow the slide.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;

final class SwitchThumbPositionListener implements ValueAnimator.AnimatorUpdateListener {
    private final SwitchButton view;

    SwitchThumbPositionListener(SwitchButton view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.thumbPosition = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
