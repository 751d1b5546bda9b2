/*
 * Calls SettingsActivity.logout for the listener's activity once the confirmation dialog from
 * SettingsLogoutClickListener is accepted.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class SettingsLogoutCallback implements ActionCallback {
    private final SettingsLogoutClickListener parent;

    SettingsLogoutCallback(SettingsLogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        SettingsActivity.logout(parent.getActivity());
    }
}
