/*
 * Opens a screen whose class is named by a decoded string, with no extras, on every click.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class StartActivityOnClick implements android.view.View.OnClickListener {

    private final UserProfileActivity activity;

    StartActivityOnClick(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class<?> activityClass;
        try {
            String className = StringDecoder.decode("");
            // Looked up at each click; a missing class is rethrown as NoClassDefFoundError, which
            // is an Error and is not caught here.
            activityClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }

        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
    }
}
