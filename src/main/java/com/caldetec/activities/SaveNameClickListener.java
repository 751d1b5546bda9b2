/*
 * Click handler that passes its edit-group-name activity to the static submit method on each
 * click.
 */
package com.caldetec.activities;

import android.view.View;

final class SaveNameClickListener implements View.OnClickListener {
    private final EditGroupNameActivity activity;

    SaveNameClickListener(EditGroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditGroupNameActivity.submit(activity);
    }
}
