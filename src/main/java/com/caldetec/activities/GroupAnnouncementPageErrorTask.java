/*
 * Recovers from a failed page request on the UI thread. Unless the activity is finishing, it
 * clears the tab's loading flag and hides the progress bar. The page number, entries and hasMore
 * are left unchanged.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupAnnouncementPageErrorTask implements Runnable {
    private final GroupAnnouncementPageCallback callback;
    private final int tabType;

    GroupAnnouncementPageErrorTask(GroupAnnouncementPageCallback callback, int tabType) {
        this.callback = callback;
        this.tabType = tabType;
    }

    @Override
    public final void run() {
        if (GroupAnnouncementPageCallback.activityOf(callback).isFinishing()) return;
        // Tab type 1 selects tabOneState; every other value, including 0, selects tabTwoState.
        GroupAnnouncementListState state = tabType == 1
                ? GroupAnnouncementPageCallback.activityOf(callback).tabOneState
                : GroupAnnouncementPageCallback.activityOf(callback).tabTwoState;
        state.loading = false;
        GroupAnnouncementPageCallback.activityOf(callback).progressBar.setVisibility(View.GONE);
    }
}
