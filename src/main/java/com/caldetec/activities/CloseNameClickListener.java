/*
 * Click handler that closes the group-name editing screen by calling finish on the activity passed
 * to its constructor.
 */
package com.caldetec.activities;

import android.view.View;

final class CloseNameClickListener implements View.OnClickListener {
    private final EditGroupNameActivity activity;

    CloseNameClickListener(EditGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
