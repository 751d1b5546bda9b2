/*
 * Click handler that forwards any click to ForgotPasswordActivity.sendCode for the activity it was
 * built with, whichever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener {

    private final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ForgotPasswordActivity.sendCode(activity);
    }
}
