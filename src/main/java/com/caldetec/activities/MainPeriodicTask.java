/*
 * Self-rescheduling task: each run fetches user data, refreshes the third page when tab 2 is
 * current and that page exists, then reposts itself 15000 ms later.
 */
package com.caldetec.activities;

final class MainPeriodicTask implements Runnable {
    private final MainActivity activity;

    MainPeriodicTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fetchUserData();
        if (activity.currentTab == 2 && activity.thirdPage != null)
            activity.thirdPage.refresh();
        activity.handler.postDelayed(this, 15000L);
    }
}
