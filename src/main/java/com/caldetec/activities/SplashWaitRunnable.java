/*
 * One polling step of the splash wait. Once configReady, adReady and dataReady are all set, it
 * shows the ad dialog or the notice depending on directLaunch; otherwise it schedules another
 * attempt.
 */
package com.caldetec.activities;

final class SplashWaitRunnable implements Runnable {
    private final SplashActivity activity;
    private final int index;

    SplashWaitRunnable(SplashActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        if (activity.configReady && activity.adReady && activity.dataReady) {
            if (!activity.directLaunch) {
                activity.showAdDialog();
            } else {
                activity.maybeShowNotice();
            }
        } else {
            // index counts attempts, and each retry passes index + 1 (0, then 1, and so on), so
            // waitForConfig knows how many checks have already run.
            SplashActivity.waitForConfig(activity, index + 1);
        }
    }
}
