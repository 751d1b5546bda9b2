/*
 * Drives endless scrolling for XtgActivity's list by asking for the next page from onScroll.
 * Changes in scroll state are ignored.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
    private final XtgActivity activity;

    ScrollLoadListener(XtgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the list is scrolled near its end
        if (!activity.loading && !activity.noMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            XtgActivity.loadNextPage(activity);
        }
    }
}
