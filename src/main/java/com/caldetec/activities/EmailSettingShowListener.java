package com.caldetec.activities;

import android.view.View;

final class EmailSettingShowListener implements View.OnClickListener {
    private final EmailSettingActivity activity;

    EmailSettingShowListener(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.bindPanel.setVisibility(View.VISIBLE);
        activity.boundPanel.setVisibility(View.GONE);
        EmailSettingActivity.loadBindForm(activity);
    }
}
