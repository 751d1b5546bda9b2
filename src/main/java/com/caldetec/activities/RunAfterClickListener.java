/*
 * Runs the supplied Runnable on every click, on the thread that delivers the click, and ignores
 * the clicked view.
 */
package com.caldetec.activities;

import android.view.View;

final class RunAfterClickListener implements View.OnClickListener {

    private final UserProfileActivity activity;
    private final Runnable action;

    RunAfterClickListener(UserProfileActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
