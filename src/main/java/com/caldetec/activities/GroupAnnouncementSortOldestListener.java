/*
 * Click handler that selects tab 0 of the detail screen through
 * GroupAnnouncementDetailActivity.selectTab, whichever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupAnnouncementSortOldestListener implements View.OnClickListener {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementSortOldestListener(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GroupAnnouncementDetailActivity.selectTab(activity, 0);
    }
}
