/*
 * Forces an in-flight banner swipe to its end state: it cancels the running view animations, shows
 * the target page directly and calls HomeView.resetPages on the flipper. The shared busy cell
 * makes it take effect only once, and it empties the pending-task slot so the same task is not run
 * again from there.
 */
package com.caldetec.home;

import android.view.View;
import android.widget.ViewFlipper;

final class ResetFlipperRunnable
        implements Runnable {
    private final HomeView owner;
    private final boolean[] busy;
    private final Runnable[] pendingTasks;
    private final View primaryView;
    private final View secondaryView;
    private final ViewFlipper flipper;
    private final int targetIndex;

    ResetFlipperRunnable(final HomeView owner,
                         final boolean[] busy,
                         final Runnable[] pendingTasks,
                         final View primaryView,
                         final View secondaryView,
                         final ViewFlipper flipper,
                         final int targetIndex) {
        this.owner = owner;
        this.busy = busy;
        this.pendingTasks = pendingTasks;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.flipper = flipper;
        this.targetIndex = targetIndex;
    }

    @Override
    public final void run() {
        // Once busy[0] is true, a later call by any holder of the same flag returns without
        // touching the views.
        if (busy[0]) {
            return;
        }
        busy[0] = true;
        pendingTasks[0] = null;
        primaryView.animate().cancel();
        // secondaryView may be null; only a non-null one has an animation to cancel.
        if (secondaryView != null) {
            secondaryView.animate().cancel();
        }
        // The page change comes after canceling so no running animation keeps moving the views
        // once targetIndex is shown.
        flipper.setDisplayedChild(targetIndex);
        HomeView.resetPages(flipper);
    }
}
