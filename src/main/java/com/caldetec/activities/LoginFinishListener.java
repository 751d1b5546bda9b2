/*
 * Click handler that closes the login screen by calling finish on the activity given at
 * construction.
 */
package com.caldetec.activities;

import android.view.View;

final class LoginFinishListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginFinishListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
