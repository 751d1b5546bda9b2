/*
 * Starts a search on the fans list when the keyboard's search action fires.
 */
package com.caldetec.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FansListEditorActionListener implements TextView.OnEditorActionListener {
    private final FansListActivity activity;

    FansListEditorActionListener(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other IME actions return false, so the framework keeps its default handling. The search
        // action hides the keyboard, stores the trimmed query as the keyword, refreshes the list
        // and returns true to consume the event.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        FansListActivity.hideKeyboard(activity);
        activity.keyword = activity.searchInput.getText().toString().trim();
        activity.refresh();
        return true;
    }
}
