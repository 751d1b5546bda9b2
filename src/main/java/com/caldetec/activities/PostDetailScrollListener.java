/*
 * Scroll listener on the post detail scroll view that asks for the next page of replies when the
 * user nears the bottom.
 */
package com.caldetec.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class PostDetailScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    private final PostDetailActivity activity;
    /**
     * Edge flag, set on entering the bottom zone and cleared on leaving it, so loadMore fires once
     * per arrival instead of on every scroll event.
     */
    private boolean atBottom;

    PostDetailScrollListener(PostDetailActivity activity) {
        this.activity = activity;
        atBottom = false;
    }

    @Override
    public final void onScrollChanged() {
        View child = this.activity.scrollView.getChildAt(0);
        if (child == null) {
            return;
        }
        int scrollY = this.activity.scrollView.getScrollY();
        // Maximum scroll offset; for example, content 3000 tall in a 1000 view gives 2000, so the
        // load zone starts at 1850.
        int maxY = child.getMeasuredHeight() - this.activity.scrollView.getMeasuredHeight();
        // Content that fits on screen cannot scroll, so no page is requested here.
        if (maxY <= 0) {
            return;
        }
        // Load the next page once the user scrolls within 150px of the end.
        if (scrollY >= maxY - 150) {
            if (!atBottom) {
                atBottom = true;
                if (!this.activity.loadingMore && this.activity.hasMore) {
                    this.activity.loadMore();
                }
            }
            return;
        }
        atBottom = false;
    }
}
