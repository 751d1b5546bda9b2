/*
 * Forwards a click on the attached view to toggle() on the SwitchButton given at construction,
 * flipping its checked state.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.views.SwitchButton;

final class GroupChatInfoToggleListener implements View.OnClickListener {
    private final GroupChatInfoActivity activity;
    private final SwitchButton toggle;

    GroupChatInfoToggleListener(GroupChatInfoActivity activity, SwitchButton switchButton) {
        this.activity = activity;
        this.toggle = switchButton;
    }

    @Override
    public final void onClick(View v) {
        this.toggle.toggle();
    }
}
