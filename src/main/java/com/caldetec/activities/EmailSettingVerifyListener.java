/*
 * Forwards clicks to EmailSettingActivity.requestNewEmailCode with the owning activity, holding no
 * other state.
 */
package com.caldetec.activities;

import android.view.View;

final class EmailSettingVerifyListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingVerifyListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EmailSettingActivity.requestNewEmailCode(activity);
    }
}
