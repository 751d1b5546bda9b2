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

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2) {
        if (!activity.requesting && activity.hasNextPage && i2 > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= i2) {
            AddFriendActivity.loadMore(activity);
        }
    }

    private final AddFriendActivity activity;
}
