/*
 * Click handler on the preferences screen that flips the activity's vibrateSwitch by calling its
 * toggle method.
 */
package com.caldetec.activities;

import android.view.View;

final class SecondaryActionClickListener2 implements View.OnClickListener {
    private final PreferenceActivity activity;

    SecondaryActionClickListener2(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.vibrateSwitch.toggle();
    }
}
