/*
 * Forwards clicks to EmailSettingActivity.verifyOldEmail with the owning activity; the listener
 * keeps no state of its own.
 */
package com.caldetec.activities;

import android.view.View;

final class EmailSettingSendCodeListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingSendCodeListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EmailSettingActivity.verifyOldEmail(activity);
    }
}
