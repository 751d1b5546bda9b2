/*
 * Closes the group management screen on click by finishing its activity.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupManageCloseListener implements View.OnClickListener {
    private final GroupManageActivity activity;

    GroupManageCloseListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
