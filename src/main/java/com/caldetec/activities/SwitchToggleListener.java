/*
 * Forwards a click on any view to the held SwitchButton by toggling it. The clicked view and the
 * activity are not used.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.views.SwitchButton;

final class SwitchToggleListener implements View.OnClickListener {

    private final EditProfileActivity activity;
    private final SwitchButton switchButton;

    SwitchToggleListener(EditProfileActivity activity, SwitchButton switchButton) {
        this.activity = activity;
        this.switchButton = switchButton;
    }

    @Override
    public final void onClick(View v) {
        switchButton.toggle();
    }
}
