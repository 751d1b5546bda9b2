/*
 * Ends the activity's shimmer loading effect as soon as the refresh reports it has loaded; no
 * result data is read.
 */
package com.caldetec.activities;

import com.caldetec.net.LoadCallback;

final class GroupChatInfoRefreshCallback implements LoadCallback {
    private final GroupChatInfoActivity activity;

    GroupChatInfoRefreshCallback(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded() {
        this.activity.stopShimmer();
    }
}
