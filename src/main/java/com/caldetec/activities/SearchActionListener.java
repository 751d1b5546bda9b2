/*
 * Submits AddFriendActivity's search when the editor action id is 3, EditorInfo.IME_ACTION_SEARCH.
 * Returning true marks that action as handled; other actions return false and get default
 * handling.
 */
package com.caldetec.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchActionListener implements TextView.OnEditorActionListener {
    private final AddFriendActivity activity;

    SearchActionListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != 3) {
            return false;
        }
        AddFriendActivity.submitSearch(this.activity);
        return true;
    }
}
