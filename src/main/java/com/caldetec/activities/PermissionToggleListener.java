/*
 * Handles the sound switch on the preferences screen. Below Android 12, turning it on is refused:
 * a toast is shown, and the switch is reset while restartRequired is raised so this listener
 * ignores the reset's own callback. Otherwise the new value is saved. If it differs from the
 * stored value, a dialog is shown whose confirm action calls restartAtHome through
 * ToggleConfirmCallback.
 */
package com.caldetec.activities;

import android.graphics.Color;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;
import com.caldetec.util.Preferences;
import com.caldetec.util.SdkVersion;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.OnCheckedChangeListener;

final class PermissionToggleListener implements OnCheckedChangeListener {
    private final PreferenceActivity activity;

    PermissionToggleListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(boolean isChecked) {
        if (this.activity.restartRequired) {
            return;
        }
        if (isChecked && !SdkVersion.isAndroid12OrAbove()) {
            ToastUtil.showToast(this.activity, StringDecoder.decode(""));
            // Guard against re-entering this listener while the switch is reset
            this.activity.restartRequired = true;
            try {
                this.activity.soundSwitch.applyChecked(false, false);
                return;
            } finally {
                this.activity.restartRequired = false;
            }
        }
        // Example on Android 12 or above: with true stored and the switch turned off,
        // confirmRequired is true and isChecked is false, so the dialog is shown; with true stored
        // and the switch turned on, the method returns early.
        boolean confirmRequired = Preferences.getBoolean2(this.activity, StringDecoder.decode(""), false)
                && SdkVersion.isAndroid12OrAbove();
        Preferences.putBoolean2(this.activity, StringDecoder.decode(""), isChecked);
        // Only show the dialog when the effective state actually changed
        if (confirmRequired) {
            if (isChecked) {
                return;
            }
        } else if (!isChecked) {
            return;
        }
        DialogFactory.showColoredButtonDialog(this.activity, StringDecoder.decode(""),
                StringDecoder.decode(isChecked ? "" : "") + StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                Color.parseColor(StringDecoder.decode("")),
                new ToggleConfirmCallback(this));
    }

    static PreferenceActivity getActivity(PermissionToggleListener listener) {
        return listener.activity;
    }
}
