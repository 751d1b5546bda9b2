/*
 * Copies each animated value into the viewer's pageOffset and redraws the swipe offset; the
 * animator must produce Float values or the cast fails.
 */
package com.caldetec.activities;

import android.animation.ValueAnimator;

final class OffsetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ViewImageActivity viewer;

    OffsetAnimatorUpdateListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final void onAnimationUpdate(ValueAnimator animation) {
        viewer.pageOffset = ((Float) animation.getAnimatedValue()).floatValue();
        viewer.updateSwipeOffset();
    }
}
