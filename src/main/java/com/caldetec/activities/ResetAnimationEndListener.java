/*
 * When the snap-back animation ends, clears the animating flag and the animator, then sets
 * pageOffset to exactly 0 and redraws. The page therefore settles in place whatever the last
 * animated value was.
 */
package com.caldetec.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetAnimationEndListener extends AnimatorListenerAdapter {
    private final ViewImageActivity viewer;

    ResetAnimationEndListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        ViewImageActivity.clearAnimating(viewer);
        ViewImageActivity.clearAnimator(viewer);
        viewer.pageOffset = 0f;
        viewer.updateSwipeOffset();
    }
}
