/*
 * Click handler that closes the create-group-info screen by finishing the activity it was
 * constructed with.
 */
package com.caldetec.activities;

import android.view.View;

final class CloseClickListener5 implements View.OnClickListener {
    private final CreateGroupInfoActivity activity;

    CloseClickListener5(CreateGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
