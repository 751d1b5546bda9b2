/*
 * Clicking the attached view toggles activity.muteSwitch; the listener holds no state of its own.
 */
package com.caldetec.activities;

import android.view.View;

final class ManageRefreshClickListener implements View.OnClickListener {
    private final GroupProfileManageActivity activity;

    ManageRefreshClickListener(GroupProfileManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.muteSwitch.toggle();
    }
}
