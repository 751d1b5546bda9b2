/*
 * Click listener that hides the activity's panel through hidePanel on every click, whatever the
 * clicked view.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupChatButtonClickListener implements View.OnClickListener {
    GroupChatButtonClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hidePanel();
    }

    private final GroupChatActivity activity;
}
