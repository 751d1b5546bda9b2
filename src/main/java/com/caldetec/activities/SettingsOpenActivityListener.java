/*
 * Opens another screen from SettingsActivity on click, with no extras. The target class is
 * resolved by name on every click, so an unknown name only surfaces when the view is tapped.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class SettingsOpenActivityListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsOpenActivityListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Target activity class is looked up by its encoded name.
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class becomes an Error, so the click crashes rather than doing nothing.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        activity.startActivity(intent);
    }
}
