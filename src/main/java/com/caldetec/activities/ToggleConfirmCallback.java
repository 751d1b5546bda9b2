/*
 * Confirm action of the dialog raised by PermissionToggleListener; it calls
 * PreferenceActivity.restartAtHome on that listener's activity.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class ToggleConfirmCallback implements ActionCallback {
    private final PermissionToggleListener owner;

    ToggleConfirmCallback(PermissionToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        PreferenceActivity.restartAtHome(PermissionToggleListener.getActivity(this.owner));
    }
}
