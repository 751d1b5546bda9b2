/*
 * Close button handler that finishes the forgot password activity it was given.
 */
package com.caldetec.activities;

import android.view.View;

final class ForgotPasswordCloseListener implements View.OnClickListener {

    private final ForgotPasswordActivity activity;

    ForgotPasswordCloseListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
