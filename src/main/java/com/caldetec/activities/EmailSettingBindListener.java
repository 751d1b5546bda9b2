/*
 * Forwards clicks on the bind control to EmailSettingActivity.bindNewEmail, passing the owning
 * activity as the argument.
 */
package com.caldetec.activities;

import android.view.View;

final class EmailSettingBindListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingBindListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EmailSettingActivity.bindNewEmail(activity);
    }
}
