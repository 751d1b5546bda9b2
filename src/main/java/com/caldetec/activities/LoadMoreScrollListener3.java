/*
 * Scroll listener that requests the next member page when the list nears its end.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

final class LoadMoreScrollListener3 implements AbsListView.OnScrollListener {
    private final CreateGroupActivity activity;

    LoadMoreScrollListener3(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0 || activity.loading || !activity.hasMore) {
            return;
        }
        // Triggers within two rows of the end: with a total of 20, first 12 and 6 visible, 18 >=
        // 18, so loadMore runs.
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 2) {
            CreateGroupActivity.loadMore(activity);
        }
    }
}
