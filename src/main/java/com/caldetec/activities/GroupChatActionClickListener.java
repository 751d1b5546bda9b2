/*
 * Click listener that forwards every click to GroupChatActivity.togglePanel for its activity,
 * whatever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupChatActionClickListener implements View.OnClickListener {
    GroupChatActionClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GroupChatActivity.togglePanel(activity);
    }

    private final GroupChatActivity activity;
}
