/*
 * Opens the verification step on the email settings screen. The verification layout becomes
 * visible and the show button is hidden before the activity is passed to markVerified.
 */
package com.caldetec.activities;

import android.view.View;

final class EmailSettingShowListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingShowListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.verifyLayout.setVisibility(View.VISIBLE);
        activity.showButton.setVisibility(View.GONE);
        EmailSettingActivity.markVerified(activity);
    }
}
