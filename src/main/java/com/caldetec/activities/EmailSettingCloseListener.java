/*
 * Finishes the email settings screen when its close view is clicked; nothing is saved or reset
 * here first.
 */
package com.caldetec.activities;

import android.view.View;

final class EmailSettingCloseListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingCloseListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
