/*
 * Click handler on the registration screen that starts an activity found by a decoded class name,
 * then finishes RegisterActivity so it leaves the back stack.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class RegisterNavigateListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterNavigateListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity starter = this.activity;
        RegisterActivity context = this.activity;
        java.lang.Class cls;
        try {
            cls = java.lang.Class.forName(StringDecoder.decode(""));
        } catch (java.lang.ClassNotFoundException e) {
            String message = e.getMessage();
            throw new java.lang.NoClassDefFoundError(message);
        }
        starter.startActivity(new Intent(context, cls));
        this.activity.finish();
    }
}
