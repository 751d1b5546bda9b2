/*
 * Keyboard search action for the follow list: it hides the keyboard, stores the trimmed input as
 * the keyword and refreshes the list.
 */
package com.caldetec.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** 输入框搜索键 */
final class FollowListSearchActionListener implements TextView.OnEditorActionListener {

    private final FollowListActivity activity;

    FollowListSearchActionListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed and returns true; other actions return false so
        // they get their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            FollowListActivity.hideKeyboard(activity);
            // The keyword is set before refresh, so both the reload and the empty-list text use
            // the new value.
            activity.keyword = activity.searchInput.getText().toString().trim();
            activity.refresh();
            return true;
        }
        return false;
    }
}
