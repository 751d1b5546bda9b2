/*
 * Runs the wrapped action first and then calls scheduleAutoScroll on the owner for the flipper. An
 * exception from the action skips the scheduling call.
 */
package com.caldetec.home;

import android.widget.ViewFlipper;

final class RunAndUpdateRunnable
        implements Runnable {
    private final HomeView owner;
    private final Runnable action;
    private final ViewFlipper flipper;

    RunAndUpdateRunnable(final HomeView owner,
                         final Runnable action,
                         final ViewFlipper flipper) {
        this.owner = owner;
        this.action = action;
        this.flipper = flipper;
    }

    @Override
    public final void run() {
        action.run();
        owner.scheduleAutoScroll(flipper);
    }
}
