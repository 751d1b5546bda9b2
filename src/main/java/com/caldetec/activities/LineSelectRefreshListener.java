/*
 * Click handler that forwards the tap to LineSelectActivity.startRefresh, which holds all refresh
 * logic.
 */
package com.caldetec.activities;

import android.view.View;

final class LineSelectRefreshListener implements View.OnClickListener {
    private final LineSelectActivity activity;

    LineSelectRefreshListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ev) {
        activity.startRefresh();
    }
}
