/*
 * Acts on the option picked in the profile editor's choice dialog. Index 0 opens an activity whose
 * class is looked up by a decoded name, passing as extras a value read from preferences, a decoded
 * string and a true flag. Index 1 calls openRequestActivity with request code 301, and any other
 * index does nothing.
 */
package com.caldetec.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

final class ProfileDialogClickListener implements DialogInterface.OnClickListener {
    private final EditProfileActivity activity;

    ProfileDialogClickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The target activity class is resolved by name at runtime.
            Class<?> target;
            try {
                target = Class.forName(StringDecoder.decode(""));
            } catch (ClassNotFoundException e) {
                // A failed lookup is rethrown as the unchecked NoClassDefFoundError, so the intent
                // is never built.
                throw new NoClassDefFoundError(e.getMessage());
            }
            Intent intent = new Intent(activity, target);
            intent.putExtra(StringDecoder.decode(""), Preferences.getString2(activity, StringDecoder.decode(""), ""));
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), true);
            activity.startActivity(intent);
        } else if (which == 1) {
            activity.openRequestActivity(301);
        }
    }
}
