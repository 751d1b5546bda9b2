/*
 * Click listener that finishes SettingsActivity, which returns the user to whatever screen lies
 * beneath it.
 */
package com.caldetec.activities;

import android.view.View;

final class SettingsCloseListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
