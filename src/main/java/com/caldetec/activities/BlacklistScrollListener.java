/*
 * Scroll listener that asks the blacklist activity for its next page when the last row comes into
 * view; scroll state changes are ignored.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

final class BlacklistScrollListener implements AbsListView.OnScrollListener {
    private final BlacklistActivity activity;

    BlacklistScrollListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the end of the list is visible
        if (!activity.loading && activity.hasMore && totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // This runs only when nothing is loading, more pages exist and the list has visible
            // rows: with first row 10, 5 visible and 15 total, 10 + 5 >= 15 triggers a load.
            activity.loadNextPage();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
    }
}
