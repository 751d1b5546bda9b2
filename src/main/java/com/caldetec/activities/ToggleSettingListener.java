/*
 * Checked-change handler on the preferences screen that stores each new switch state under a
 * decoded preference key, with no confirmation, restart or version check.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.views.OnCheckedChangeListener;

final class ToggleSettingListener implements OnCheckedChangeListener {
    private final PreferenceActivity activity;

    ToggleSettingListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        Preferences.putBoolean2(this.activity, StringDecoder.decode(""), isChecked);
    }
}
