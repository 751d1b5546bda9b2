/*
 * Loads the next audit page when the list is scrolled to its top, where older pages are added. It
 * does nothing while a load is running or after the last page.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.AbsListView;

final class AuditScrollListener implements android.widget.AbsListView.OnScrollListener {
    private final AuditActivity activity;

    AuditScrollListener(AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.activity.loading || this.activity.finished) {
            return;
        }
        if (firstVisibleItem != 0) {
            return;
        }
        View firstChild = view.getChildAt(0);
        // The top row may sit at most 50 pixels above the list's edge for a load to start.
        if (firstChild == null || firstChild.getTop() < -50) {
            return;
        }
        AuditActivity.loadNextPage(this.activity);
    }
}
