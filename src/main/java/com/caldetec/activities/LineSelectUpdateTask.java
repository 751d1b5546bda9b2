/*
 * Runnable that calls resetRefreshing on the line selection activity, so a refresh can be ended
 * from a posted task.
 */
package com.caldetec.activities;

final class LineSelectUpdateTask implements Runnable {
    private final LineSelectActivity activity;

    LineSelectUpdateTask(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resetRefreshing();
    }
}
