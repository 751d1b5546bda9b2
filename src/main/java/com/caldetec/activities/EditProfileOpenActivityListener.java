/*
 * Opens a screen found by decoded class name and passes it three extras: the region stored in
 * preferences (empty if none is stored), a decoded string and a flag set to true.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

final class EditProfileOpenActivityListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileOpenActivityListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The region is read at click time, so the screen receives the value stored most recently.
        String currentRegion = Preferences.getString2(activity, StringDecoder.decode(""), "");
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError before any intent is built.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), currentRegion);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivity(intent);
    }
}
