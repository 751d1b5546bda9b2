/*
 * On click, asks the activity to open a screen for a result with request code 302. Code that
 * handles the result has to check this same code to recognise it.
 */
package com.caldetec.activities;

import android.view.View;

final class EditProfilePickListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfilePickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openRequestActivity(302);
    }
}
