/*
 * On click, opens the gender choice dialog through EditProfileActivity.showGenderDialog for the
 * held activity. The listener keeps no state of its own.
 */
package com.caldetec.activities;

import android.view.View;

final class EditProfileSecondaryClickListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileSecondaryClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileActivity.showGenderDialog(activity);
    }
}
