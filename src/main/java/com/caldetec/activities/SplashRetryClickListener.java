/*
 * Passes clicks to the static SplashActivity.retry, along with the activity this listener was
 * built with.
 */
package com.caldetec.activities;

import android.view.View;

final class SplashRetryClickListener implements View.OnClickListener {
    private final SplashActivity activity;

    SplashRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.retry(activity);
    }
}
