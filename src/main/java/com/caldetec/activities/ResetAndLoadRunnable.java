/*
 * Swaps the loading view for the content layout. Only when pageIndex[0] is 0 does it start a list
 * load through PostDetailActivity.loadPage with page number 1. When pageIndex[0] is nonzero it
 * changes visibility only, leaving existing rows and counters as they are.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ResetAndLoadRunnable implements Runnable {
    private final TextView loadingView;

    private final PostDetailActivity activity;

    private final TextView emptyView;

    private final LinearLayout footerLayout;

    private final int[] loadCounter;

    private final int[] pageIndex;

    private final LinearLayout contentLayout;

    private final int startPage;

    private final TextView moreView;

    private final boolean[] loadFlags;

    private final int pageSize;

    private final LinearLayout listLayout;

    ResetAndLoadRunnable(PostDetailActivity activity, TextView loadingView, LinearLayout contentLayout, int[] pageIndex, LinearLayout listLayout, int pageSize, int startPage, LinearLayout footerLayout, TextView emptyView, TextView moreView, int[] loadCounter, boolean... loadFlags) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.contentLayout = contentLayout;
        this.pageIndex = pageIndex;
        this.listLayout = listLayout;
        this.pageSize = pageSize;
        this.startPage = startPage;
        this.footerLayout = footerLayout;
        this.emptyView = emptyView;
        this.moreView = moreView;
        this.loadCounter = loadCounter;
        this.loadFlags = loadFlags;
    }

    @Override
    public final void run() {
        this.loadingView.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        if (this.pageIndex[0] == 0) {
            // Rows are wiped only when the list carries the TRUE tag; an untagged list keeps its
            // current children when loadPage runs.
            if (Boolean.TRUE.equals(this.listLayout.getTag())) {
                this.listLayout.removeAllViews();
                this.listLayout.setTag(null);
            }
            // The same arrays are passed on, so loadPage sees, and can update, the state this
            // check just read.
            PostDetailActivity.loadPage(this.activity, this.pageSize, 1, this.startPage, this.listLayout, this.footerLayout, this.emptyView, this.moreView, this.pageIndex, this.loadCounter, this.loadFlags);
        }
    }
}
