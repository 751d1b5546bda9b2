/*
 * Advances the banner flipper by one page on a timed tick, reusing the settle path that finger
 * swipes use. The one-element arrays are mutable cells supplied by the caller, so the pause flag,
 * displayed index, drag flag and neighbour slots persist between runs. Each run fills the
 * neighbour slots through HomeView.prepareAdjacent and then passes the current page and its
 * neighbour to settleSwipe as a finished swipe.
 */
package com.caldetec.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

final class AutoAdvanceRunnable
        implements Runnable {
    private final HomeView owner;
    /**
     * paused[0] is read on every run; while it is true the tick does nothing.
     */
    private final boolean[] paused;
    private final ViewFlipper flipper;
    private final int[] displayedIndex;
    private final boolean[] dragging;
    private final int[] tmpIndexes;
    private final View[] tmpViews;
    private final LinearLayout indicatorLayout;
    private final Runnable[] cancelTasks;

    AutoAdvanceRunnable(final HomeView owner,
                        final boolean[] paused,
                        final ViewFlipper flipper,
                        final int[] displayedIndex,
                        final boolean[] dragging,
                        final int[] tmpIndexes,
                        final View[] tmpViews,
                        final LinearLayout indicatorLayout,
                        final Runnable... cancelTasks) {
        this.owner = owner;
        this.paused = paused;
        this.flipper = flipper;
        this.displayedIndex = displayedIndex;
        this.dragging = dragging;
        this.tmpIndexes = tmpIndexes;
        this.tmpViews = tmpViews;
        this.indicatorLayout = indicatorLayout;
        this.cancelTasks = cancelTasks;
    }

    @Override
    public final void run() {
        if (paused[0]) {
            return;
        }
        // With zero or one page there is no neighbour to move to, so the tick ends here.
        if (flipper.getChildCount() <= 1) {
            return;
        }
        displayedIndex[0] = flipper.getDisplayedChild();
        // Raises the shared drag flag before settling, the same state a finger swipe is in when it
        // is released.
        dragging[0] = true;
        // true is the value the touch listener uses for a leftward drag, so the neighbour written
        // into tmpIndexes[0] and tmpViews[0] is the one a leftward swipe would bring in.
        HomeView.prepareAdjacent(flipper, displayedIndex, tmpIndexes, tmpViews, true);
        // complete=true and direction=true settle the move as a finished leftward swipe;
        // cancelTasks is passed through unchanged for the settle to use.
        owner.settleSwipe(flipper, indicatorLayout, displayedIndex[0], tmpIndexes[0], tmpViews[0], true, true, cancelTasks);
    }
}
