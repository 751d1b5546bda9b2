/*
 * Click handler that forwards the tap to LoginActivity.submitLogin, which holds the submit logic.
 */
package com.caldetec.activities;

import android.view.View;

final class LoginSubmitListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.submitLogin();
    }
}
