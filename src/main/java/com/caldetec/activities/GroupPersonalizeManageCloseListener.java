/*
 * Closes the group personalization management screen on click by finishing its activity.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupPersonalizeManageCloseListener implements View.OnClickListener {
    private final GroupPersonalizeManageActivity activity;

    GroupPersonalizeManageCloseListener(GroupPersonalizeManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
