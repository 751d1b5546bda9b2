/*
 * Click listener that calls GroupChatActivity.sendMessage for its activity on every click,
 * whatever the clicked view.
 */
package com.caldetec.activities;

import android.view.View;

final class ReloadClickListener4 implements View.OnClickListener {
    ReloadClickListener4(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GroupChatActivity.sendMessage(activity);
    }

    private final GroupChatActivity activity;
}
