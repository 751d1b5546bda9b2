package com.caldetec.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ResetAnimationEndListener extends AnimatorListenerAdapter {
    private final ViewImageActivity viewer;

    ResetAnimationEndListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    @Override public final void onAnimationEnd(Animator animation) {
        ViewImageActivity.stopAnimations(viewer);
        ViewImageActivity.updateIndicator(viewer);
        viewer.animFraction = 0f;
        viewer.applyOffset();
    }
}
