/*
 * Click handler that selects tab 1 of the detail screen through
 * GroupAnnouncementDetailActivity.selectTab, whichever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupAnnouncementSortNewestListener implements View.OnClickListener {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementSortNewestListener(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GroupAnnouncementDetailActivity.selectTab(activity, 1);
    }
}
