/*
 * Watches scroll changes of the activity's scrollView to load further pages, using loadTriggered
 * so that one pass near the bottom issues at most one loadPostsPage call.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class ScrollLoadListener2 implements ViewTreeObserver.OnScrollChangedListener {

    private final MyPostsActivity activity;
    private boolean loadTriggered;

    ScrollLoadListener2(MyPostsActivity activity) {
        this.activity = activity;
        this.loadTriggered = false;
    }

    // Loads the next page once the scroll position comes within 150px of the bottom.
    @Override
    public final void onScrollChanged() {
        View v = activity.scrollView.getChildAt(0);
        if (v == null) return;

        // diff is the largest scroll offset; for example 2000px of content in an 800px view gives
        // 1200, so loading starts at scrollY 1050.
        int diff = v.getMeasuredHeight() - activity.scrollView.getMeasuredHeight();
        if (diff <= 0) return;

        if (activity.scrollView.getScrollY() < diff - 150) {
            // Scrolling back above the threshold rearms the trigger for the next approach to the
            // bottom.
            loadTriggered = false;
            return;
        }
        if (loadTriggered) return;
        loadTriggered = true;

        if (activity.loading || !activity.hasMore) return;
        MyPostsActivity.loadPostsPage(activity);
    }
}
