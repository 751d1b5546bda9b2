/*
 * On click, opens the birthday picker through EditProfileActivity.showBirthdayPicker; the listener
 * submits no data itself.
 */
package com.caldetec.activities;

import android.view.View;

final class EditProfileSubmitListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileSubmitListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileActivity.showBirthdayPicker(activity);
    }
}
