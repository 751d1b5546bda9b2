/*
 * Keyboard action handler that runs the post search when the search action is pressed.
 */
package com.caldetec.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final UserPostSearchActivity activity;

    SearchEditorActionListener(UserPostSearchActivity userPostSearchActivity) {
        this.activity = userPostSearchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            UserPostSearchActivity.runSearch(activity);
            // Returning true consumes the search action; any other action returns false, so
            // default handling proceeds.
            return true;
        }
        return false;
    }
}
