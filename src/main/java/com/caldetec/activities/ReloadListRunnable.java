/*
 * Requests another page for a list through PostDetailActivity.loadPage. A TRUE tag on the list
 * layout makes it start over: it removes all rows, clears the tag and zeroes pageCounts before
 * asking for page number 1. Otherwise it asks for one past the value in loadCounter.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ReloadListRunnable implements Runnable {
    private final LinearLayout footerLayout;

    private final LinearLayout listLayout;

    private final int[] pageCounts;

    private final int page;

    private final int pageStep;

    private final PostDetailActivity activity;

    private final TextView loadingView;

    private final TextView moreView;

    private final int[] loadCounter;

    private final boolean[] loadFlags;

    ReloadListRunnable(PostDetailActivity activity, LinearLayout listLayout, int[] pageCounts, int page, int pageStep, LinearLayout footerLayout, TextView loadingView, TextView moreView, int[] loadCounter, boolean... loadFlags) {
        this.activity = activity;
        this.listLayout = listLayout;
        this.pageCounts = pageCounts;
        this.page = page;
        this.pageStep = pageStep;
        this.footerLayout = footerLayout;
        this.loadingView = loadingView;
        this.moreView = moreView;
        this.loadCounter = loadCounter;
        this.loadFlags = loadFlags;
    }

    @Override
    public final void run() {
        // Boolean.TRUE.equals tolerates a null or non-Boolean tag, which takes the continue path.
        if (Boolean.TRUE.equals(this.listLayout.getTag())) {
            this.listLayout.removeAllViews();
            this.listLayout.setTag(null);
            this.pageCounts[0] = 0;
            PostDetailActivity.loadPage(this.activity, this.page, 1, this.pageStep, this.listLayout, this.footerLayout, this.loadingView, this.moreView, this.loadCounter, this.pageCounts, this.loadFlags);
            return;
        }
        // For example, a loadCounter[0] of 2 requests 3; the array is read at run time, so changes
        // made after construction are used.
        PostDetailActivity.loadPage(this.activity, this.page, this.loadCounter[0] + 1, this.pageStep, this.listLayout, this.footerLayout, this.loadingView, this.moreView, this.loadCounter, this.pageCounts, this.loadFlags);
    }
}
