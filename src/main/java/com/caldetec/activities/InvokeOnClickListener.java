/*
 * Click listener that flips the preference screen's push switch, so tapping the view toggles it.
 */
package com.caldetec.activities;

import android.view.View;

final class InvokeOnClickListener
        implements android.view.View.OnClickListener {

    InvokeOnClickListener(PreferenceActivity preferenceactivity) {
        activity = preferenceactivity;
    }

    public final void onClick(View view) {
        activity.pushSwitch.toggle();
    }

    private final PreferenceActivity activity;
}
