/*
 * Loads more results as the user scrolls. On every scroll change of the activity's scrollView, it
 * checks whether the view is within 150 px of the bottom and then asks the activity for the next
 * page, at most once each time the bottom is approached.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class ScrollLoadListener3 implements ViewTreeObserver.OnScrollChangedListener {
    private final SearchActivity activity;
    /**
     * Stays set while the view remains near the bottom and is cleared once it scrolls back above
     * the threshold.
     */
    private boolean loadTriggered = false;
    ScrollLoadListener3(SearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onScrollChanged() {
        View child = activity.scrollView.getChildAt(0);
        if(child == null) return;

        int scrollY = activity.scrollView.getScrollY();
        int childHeight = child.getMeasuredHeight();
        int scrollViewHeight = activity.scrollView.getMeasuredHeight();
        int scrollRange = childHeight - scrollViewHeight;

        // Content no taller than the viewport cannot scroll, so it never triggers a load.
        if(scrollRange <= 0) return;

        // 距底部 150px 以内时加载下一页
        int threshold = scrollRange - 150;

        if(scrollY >= threshold) {
            if(!loadTriggered) {
                loadTriggered = true;
                // The latch is set even when the request is skipped, so the same approach to the
                // bottom never retries.
                if(!activity.loading && activity.hasMore && !activity.query.isEmpty()) {
                    activity.requestResults();
                }
            }
        } else {
            loadTriggered = false;
        }
    }
}
