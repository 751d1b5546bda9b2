/*
 * Click handler on the preferences screen that flips the activity's soundSwitch by calling its
 * toggle method.
 */
package com.caldetec.activities;

import android.view.View;

final class PrimaryActionClickListener2 implements View.OnClickListener {
    private final PreferenceActivity activity;

    PrimaryActionClickListener2(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.soundSwitch.toggle();
    }
}
