/*
 * Runnable that calls connectSocket only while the activity's socketWanted flag is true, and
 * otherwise does nothing.
 */
package com.caldetec.activities;

final class MainRefreshTask implements Runnable {
    private final MainActivity activity;

    MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.socketWanted)
            activity.connectSocket();
    }
}
