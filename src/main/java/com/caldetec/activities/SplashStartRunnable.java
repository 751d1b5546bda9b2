/*
 * Runnable wrapper that calls the splash activity's tryProceed, so that this step can be
 * scheduled.
 */
package com.caldetec.activities;

final class SplashStartRunnable implements Runnable {
    private final SplashActivity activity;

    SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.tryProceed();
    }
}
