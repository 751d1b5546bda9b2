/*
 * Calls the splash activity's launchMainActivity only when skipAllowed is set; otherwise running
 * it does nothing.
 */
package com.caldetec.activities;

final class SplashCheckRunnable implements Runnable {
    private final SplashActivity activity;

    SplashCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.skipAllowed) {
            activity.launchMainActivity();
        }
    }
}
