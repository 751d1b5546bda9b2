/*
 * Requires an account, as reported by Preferences.hasAccount, before starting another screen from
 * SettingsActivity, and shows a toast when there is none. Because the class is resolved inside the
 * account branch, a click without an account never performs the lookup at all.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class SettingsProtectedStartSecondListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsProtectedStartSecondListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Preferences.hasAccount(activity)) {
            // Target activity class is looked up by its encoded name.
            Class<?> target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // If the class cannot be found, an Error is thrown and the click crashes.
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(activity, target);
            activity.startActivity(intent);
        } else {
            // Without an account the click ends here, with only the toast shown.
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }
}
