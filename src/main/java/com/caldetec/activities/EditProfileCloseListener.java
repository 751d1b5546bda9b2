/*
 * Finishes the profile editing screen on click; this listener saves nothing.
 */
package com.caldetec.activities;

import android.view.View;

final class EditProfileCloseListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileCloseListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
