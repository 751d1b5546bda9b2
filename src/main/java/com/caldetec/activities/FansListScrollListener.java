package com.caldetec.activities;

import android.widget.AbsListView;

/**
 * Requests the next page of the fans list as the user scrolls to its end.
 */
final class FansListScrollListener implements AbsListView.OnScrollListener {
    private final FansListActivity activity;

    FansListScrollListener(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when no load is running, more pages exist and the last row is on screen. For
        // example, a first visible item of 12 plus 8 visible rows reaches a total of 20.
        if (!activity.loading && activity.hasMore && totalItemCount > 0 && visibleItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
            FansListActivity.loadMoreIfNeeded(activity);
        }
    }
}
