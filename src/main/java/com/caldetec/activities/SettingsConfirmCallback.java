/*
 * Calls SettingsActivity.performConfirm once the user accepts the dialog opened by
 * SettingsConfirmClickListener, reaching the activity through that listener's getActivity.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class SettingsConfirmCallback implements ActionCallback {
    private final SettingsConfirmClickListener parent;

    SettingsConfirmCallback(SettingsConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        SettingsActivity.performConfirm(parent.getActivity());
    }
}
