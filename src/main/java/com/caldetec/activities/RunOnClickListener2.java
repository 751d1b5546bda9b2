/*
 * Delegates each click to the supplied Runnable; the clicked view is not used and no other work is
 * done.
 */
package com.caldetec.activities;

import android.view.View;

final class RunOnClickListener2 implements View.OnClickListener {
    private final UserProfileActivity activity;
    private final Runnable action;

    RunOnClickListener2(UserProfileActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.run();
    }
}
