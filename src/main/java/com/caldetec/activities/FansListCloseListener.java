/*
 * Finishes the fans list screen when its close view is clicked, with no other cleanup in this
 * listener.
 */
package com.caldetec.activities;

import android.view.View;

final class FansListCloseListener implements View.OnClickListener {
    private final FansListActivity activity;

    FansListCloseListener(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
