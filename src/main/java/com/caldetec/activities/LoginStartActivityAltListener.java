/*
 * Click handler that opens another screen from the login activity, resolving the target class by
 * Class.forName on a decoded name.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LoginStartActivityAltListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginStartActivityAltListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity self = activity;
        try {
            self.startActivity(new Intent(activity,
                    Class.forName(StringDecoder.decode(""))));
        } catch (ClassNotFoundException e) {
            // A missing target class is rethrown as NoClassDefFoundError, so the click crashes
            // rather than failing quietly.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
