/*
 * Loads the next page of the friend list when the user scrolls to the end of it, but only if no
 * request is already running and another page exists.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

final class AddFriendScrollListener
        implements AbsListView.OnScrollListener {

    AddFriendScrollListener(AddFriendActivity addfriendactivity) {
        activity = addfriendactivity;
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
        // No operation needed; scroll state changes are ignored
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end is reached once first plus visible covers the total, e.g. first 15 + 5 visible
        // >= 20 items; the zero checks skip lists that are empty or not yet laid out.
        if (!activity.requesting && activity.hasNextPage && totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            AddFriendActivity.loadMore(activity);
        }
    }

    private final AddFriendActivity activity;
}
