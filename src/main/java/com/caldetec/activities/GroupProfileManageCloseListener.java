/*
 * Closes the group profile management screen on click by finishing its activity.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupProfileManageCloseListener implements View.OnClickListener {
    private final GroupProfileManageActivity activity;

    GroupProfileManageCloseListener(GroupProfileManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
