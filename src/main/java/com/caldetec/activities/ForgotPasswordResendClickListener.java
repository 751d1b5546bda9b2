/*
 * Click handler that forwards any click to ForgotPasswordActivity.resetPassword for the activity
 * it was built with.
 */
package com.caldetec.activities;

import android.view.View;

final class ForgotPasswordResendClickListener implements View.OnClickListener {

    private final ForgotPasswordActivity activity;

    ForgotPasswordResendClickListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ForgotPasswordActivity.resetPassword(activity);
    }
}
