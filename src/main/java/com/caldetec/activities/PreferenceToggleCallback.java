/*
 * Listener that stores every change of a switch's checked state as a boolean under a fixed key,
 * using Preferences.putBoolean2.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;
import com.caldetec.views.OnCheckedChangeListener;

final class PreferenceToggleCallback
        implements OnCheckedChangeListener {

    PreferenceToggleCallback(PreferenceActivity preferenceactivity) {
        activity = preferenceactivity;
    }

    public final void onCheckedChanged(boolean flag) {
        Preferences.putBoolean2(activity, StringDecoder.decode(""), flag);
    }

    private final PreferenceActivity activity;
}
