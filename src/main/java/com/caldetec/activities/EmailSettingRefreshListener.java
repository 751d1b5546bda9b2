/*
 * Forwards clicks to EmailSettingActivity.requestOldEmailCode with the owning activity; the
 * listener keeps no state of its own.
 */
package com.caldetec.activities;

import android.view.View;

final class EmailSettingRefreshListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingRefreshListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EmailSettingActivity.requestOldEmailCode(activity);
    }
}
