/*
 * Opens another screen on click, resolving the target activity class from a decoded name with
 * Class.forName. If the class is missing, the error is rethrown as NoClassDefFoundError, so it
 * surfaces as an unchecked error on the click instead of being swallowed.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class EditProfileLaunchListener implements View.OnClickListener {

    private final EditProfileActivity activity;

    EditProfileLaunchListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        activity.startActivity(intent);
    }
}
