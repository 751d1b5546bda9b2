/*
 * Watches scroll changes on the activity's scrollView and requests the next page once the scroll
 * position comes within 150 px of the bottom.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewTreeObserver;

/** 滚动到底部自动加载更多的滚动监听器。 */
final class ScrollEndDetector implements ViewTreeObserver.OnScrollChangedListener {

    private final SectionDetailActivity activity;
    /**
     * Latch set on entering the bottom zone and cleared only after scrolling back above it, so
     * repeated events near the bottom request at most once.
     */
    private boolean loadTriggered;

    ScrollEndDetector(SectionDetailActivity activity) {
        this.activity      = activity;
        this.loadTriggered = false;
    }

    @Override
    public void onScrollChanged() {
        View contentView = activity.scrollView.getChildAt(0);
        if (contentView == null) return;
        int scrollY          = activity.scrollView.getScrollY();
        int contentHeight    = contentView.getMeasuredHeight();
        int scrollViewHeight = activity.scrollView.getMeasuredHeight();
        int maxScrollY       = contentHeight - scrollViewHeight;
        if (maxScrollY <= 0) return;
        // Example: content 2000 px and viewport 800 px give maxScrollY 1200, so the zone starts at
        // scrollY 1050.
        int triggerThreshold = maxScrollY - 150;
        if (scrollY >= triggerThreshold) {
            if (!loadTriggered) {
                loadTriggered = true;
                // The latch is set even when these flags block loading, so no retry happens until
                // the user scrolls up and back down.
                if (!activity.loading && activity.hasMore && activity.noMoreData) {
                    SectionDetailActivity.loadNextPage(activity);
                }
            }
        } else {
            loadTriggered = false;
        }
    }
}
