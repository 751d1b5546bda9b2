/*
 * When the page-change animation ends, clears the viewer's animating flag, shows the image at the
 * captured position, then drops the stored animator, in that order.
 */
package com.caldetec.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ReloadAfterAnimationListener extends AnimatorListenerAdapter {
    private final ViewImageActivity viewer;
    private final int position;

    ReloadAfterAnimationListener(ViewImageActivity viewer, int position) {
        this.viewer = viewer;
        this.position = position;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        ViewImageActivity.clearAnimating(viewer);
        ViewImageActivity.showImageAt(viewer, position);
        ViewImageActivity.clearAnimator(viewer);
    }
}
