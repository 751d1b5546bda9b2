/*
 * Starts loading the next page of post search results when the scroll view nears its bottom. The
 * loading latch lets one approach to the end fire at most one request, and it resets once the view
 * scrolls back above the threshold.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class LoadMoreScrollListener2 implements ViewTreeObserver.OnScrollChangedListener {

    private final UserPostSearchActivity activity;
    /**
     * Set when the bottom zone is entered and cleared when it is left; it is separate from the
     * activity's own isLoading flag.
     */
    private boolean loading;

    LoadMoreScrollListener2(UserPostSearchActivity userPostSearchActivity) {
        this.activity = userPostSearchActivity;
        this.loading = false;
    }

    @Override
    public final void onScrollChanged() {
        View scrollBar = activity.scrollView.getChildAt(0);
        if (scrollBar == null) {
            return;
        }
        int scrollY = activity.scrollView.getScrollY();
        // Maximum scroll offset, equal to content height minus viewport height; zero or less means
        // everything fits and there is nothing to page.
        int remaining = (scrollBar.getMeasuredHeight() - activity.scrollView.getMeasuredHeight());
        if (remaining <= 0) {
            return;
        }
        // The trigger sits 150 pixels before the end; for example, content 2000 with viewport 800
        // gives 1200, so scrollY 1050 or more triggers.
        int i = remaining - 150;
        if (scrollY >= i) {
            if (!loading) {
                loading = true;
                if (!activity.isLoading) {
                    // A request also needs more pages to exist and a non-empty keyword.
                    if (activity.hasMore && !activity.keyword.isEmpty()) {
                        activity.loadPosts();
                    }
                }
            }
            return;
        }
        loading = false;
    }
}
