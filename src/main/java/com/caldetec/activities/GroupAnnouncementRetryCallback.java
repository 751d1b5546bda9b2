/*
 * Load callback that stops the cover shimmer on the detail screen once loading reports completion.
 */
package com.caldetec.activities;

import com.caldetec.net.LoadCallback;

final class GroupAnnouncementRetryCallback implements LoadCallback {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementRetryCallback(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded() {
        activity.coverShimmer.stopShimmer();
    }
}
