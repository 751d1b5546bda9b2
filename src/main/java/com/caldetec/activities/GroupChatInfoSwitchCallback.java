/*
 * Forwards checked-state changes from the custom switch to the activity, passing the new state
 * straight to animateExpandable.
 */
package com.caldetec.activities;

import com.caldetec.views.OnCheckedChangeListener;

final class GroupChatInfoSwitchCallback implements OnCheckedChangeListener {
    private final GroupChatInfoActivity activity;

    GroupChatInfoSwitchCallback(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        this.activity.animateExpandable(isChecked);
    }
}
