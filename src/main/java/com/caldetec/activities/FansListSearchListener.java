/*
 * Runs the same search as the keyboard action when the search control is clicked. The keyboard is
 * hidden, the trimmed input becomes the keyword and the list is refreshed.
 */
package com.caldetec.activities;

import android.view.View;

final class FansListSearchListener implements View.OnClickListener {
    private final FansListActivity activity;

    FansListSearchListener(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FansListActivity.hideKeyboard(activity);
        activity.keyword = activity.searchInput.getText().toString().trim();
        activity.refresh();
    }
}
