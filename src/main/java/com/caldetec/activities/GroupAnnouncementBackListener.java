/*
 * Click handler that closes GroupAnnouncementActivity by calling finish, whichever view is
 * clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupAnnouncementBackListener implements View.OnClickListener {

    private final GroupAnnouncementActivity activity;

    GroupAnnouncementBackListener(GroupAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
