/*
 * Closes the group info screen on click by finishing the owning activity.
 */
package com.caldetec.activities;

import android.view.View;

final class GroupChatInfoCloseListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoCloseListener(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
