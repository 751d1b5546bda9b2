/*
 * Scroll listener that requests the next follow list page when the last rows of the list come into
 * view.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

/** 滚动到底时自动加载下一页 */
final class FollowListScrollListener implements AbsListView.OnScrollListener {

    private final FollowListActivity activity;

    FollowListScrollListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The next page is requested only when no load is running, more pages remain and rows are
        // visible. For example, a first visible row of 10 plus 8 visible rows reaches a total of
        // 18, which triggers a load.
        if (!activity.loading && activity.hasMore && totalItemCount > 0 && visibleItemCount > 0) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                FollowListActivity.loadMoreIfNeeded(activity);
            }
        }
    }
}
