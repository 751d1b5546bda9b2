/*
 * One-shot layout listener that slides the sheet up from one sheet-height below its resting place
 * and fades the overlay in, both over 280 ms, once the sheet has a real height.
 */
package com.caldetec.activities;

import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

final class EnterAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CreateGroupActivity activity;

    EnterAnimationListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = activity.sheetLayout.getHeight();
        // Before layout the height is 0, so the listener stays registered and waits for a later
        // pass.
        if (height <= 0) {
            return;
        }
        if (activity.sheetLayout.getViewTreeObserver().isAlive()) {
            activity.sheetLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        activity.sheetLayout.setTranslationY(height);
        activity.sheetLayout.animate().translationY(0f).setDuration(280).setInterpolator(new DecelerateInterpolator()).start();
        activity.overlay.animate().alpha(1f).setDuration(280).start();
    }
}
