/*
 * On click, opens the region choice dialog through EditProfileActivity.showRegionDialog; this
 * listener saves nothing itself.
 */
package com.caldetec.activities;

import android.view.View;

final class EditProfileSaveListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileSaveListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EditProfileActivity.showRegionDialog(activity);
    }
}
