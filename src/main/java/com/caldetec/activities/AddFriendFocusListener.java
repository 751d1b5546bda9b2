/*
 * Reacts to focus changes on the add-friend search field. Gaining focus expands the panel and
 * hides the history layout, while losing focus collapses the panel only when the search input is
 * empty.
 */
package com.caldetec.activities;

import android.text.TextUtils;
import android.view.View;

final class AddFriendFocusListener implements View.OnFocusChangeListener {
    private final AddFriendActivity activity;

    AddFriendFocusListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AddFriendActivity.expandPanel(this.activity);
            this.activity.historyLayout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(this.activity.searchInput.getText())) {
            this.activity.collapsePanel();
        }
    }
}
