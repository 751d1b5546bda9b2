/*
 * Handles clicks by doing nothing; attaching it gives a view a click handler with no action.
 */
package com.caldetec.activities;

import android.view.View;

final class NoOpTapListener implements View.OnClickListener {

    private final UserProfileActivity activity;

    NoOpTapListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // intentionally empty
    }
}
