/*
 * Click handler on the privacy screen that looks up an activity class by a decoded class name and
 * starts it, leaving the privacy screen open beneath it.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class PrivacyOpenNextListener implements View.OnClickListener {
    private final PrivacyActivity activity;

    PrivacyOpenNextListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrivacyActivity starter = this.activity;
        PrivacyActivity context = this.activity;
        java.lang.Class cls;
        try {
            cls = java.lang.Class.forName(StringDecoder.decode(""));
        } catch (java.lang.ClassNotFoundException e) {
            String message = e.getMessage();
            throw new java.lang.NoClassDefFoundError(message);
        }
        starter.startActivity(new Intent(context, cls));
    }
}
