/*
 * Watches the fragment's scroll view and asks the owner to load its next page when the user nears
 * the bottom, once per approach. It reads the current tab's ViewState and calls loadNextPage only
 * when that tab is not loading, is visible and is dirty.
 */
package com.caldetec.home;

import android.view.View;
import android.view.ViewTreeObserver;

final class ScrollEndDetector implements
        ViewTreeObserver.OnScrollChangedListener {
    private final HomeFragment2 owner;
    private boolean reported;

    ScrollEndDetector(HomeFragment2 owner) {
        this.owner = owner;
        this.reported = false;
    }

    @Override
    public final void onScrollChanged() {
        if (owner.scrollView == null) {
            return;
        }
        View child = owner.scrollView.getChildAt(0);
        if (child == null) {
            return;
        }
        int scrollY = owner.scrollView.getScrollY();
        // maxY is the farthest scroll offset; content no taller than the viewport gives 0 or less
        // and is ignored.
        int maxY = child.getMeasuredHeight() - owner.scrollView.getMeasuredHeight();
        if (maxY <= 0) {
            return;
        }
        // Fires once each time the scroll position comes within 150px of the bottom.
        int threshold = maxY - 150;
        // Example: child 3000 and viewport 1000 give maxY 2000 and threshold 1850; scrolling to
        // 1900 fires, and the flag rearms only after scrolling back above 1850.
        if (scrollY < threshold) {
            reported = false;
            return;
        }
        // The flag is set even when the state check fails, so a blocked load is not retried until
        // the user scrolls away and back.
        if (!reported) {
            reported = true;
            ViewState state = HomeFragment2.tabState(owner, owner.currentTab);
            if (!state.loading && state.visible && state.dirty) {
                owner.loadNextPage();
            }
        }
    }
}
