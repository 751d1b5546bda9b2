/*
 * Click handler that closes GroupAnnouncementDetailActivity by calling finish, whichever view is
 * clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupAnnouncementDetailBackListener implements View.OnClickListener {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementDetailBackListener(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
