/*
 * Click handler that starts avatar picking by passing its create-group-info activity to the static
 * pickAvatar method.
 */
package com.caldetec.activities;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    private final CreateGroupInfoActivity activity;

    SubmitClickListener(CreateGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CreateGroupInfoActivity.pickAvatar(activity);
    }
}
