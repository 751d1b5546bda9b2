/*
 * Triggers paging on the detail screen while scrolling. It compares the scroll view's bottom edge
 * with the header view's height and calls loadMore near the end. It skips when the header is
 * absent or either height is not positive.
 */
package com.caldetec.activities;

import android.view.ViewTreeObserver;

final class GroupAnnouncementScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementScrollListener(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChanged() {
        if (activity.headerView == null) {
            return;
        }
        int scrollY = activity.scrollView.getScrollY();
        int scrollHeight = activity.scrollView.getHeight();
        int contentHeight = activity.headerView.getHeight();
        if (contentHeight <= 0 || scrollHeight <= 0) {
            return;
        }
        // Load the next page once the bottom is within 80px
        if (scrollY + scrollHeight >= contentHeight - 80) {
            // Example: scrollY 1500 plus a 600px viewport gives 2100, which is at least 2150 - 80
            // = 2070, so loadMore runs. Every further scroll event near the end calls it again.
            activity.loadMore();
        }
    }
}
