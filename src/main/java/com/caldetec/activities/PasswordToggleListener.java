/*
 * Toggles the visibility of both password fields on the change-password screen. The activity's
 * submitting flag serves as the shown or hidden state, and the new state is passed to loadCaptcha.
 */
package com.caldetec.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

final class PasswordToggleListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    PasswordToggleListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped first; true means plain text is shown, so when the flag starts false
        // the first click reveals both fields.
        activity.submitting = !activity.submitting;
        // Show or mask both password fields, keeping the cursor at the end
        if (activity.submitting) {
            activity.newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // loadCaptcha gets the same flag, so it runs on every toggle with the new visibility
        // state.
        activity.loadCaptcha(activity.submitting);
        activity.newPassword.setSelection(activity.newPassword.getText().length());
        activity.confirmPassword.setSelection(activity.confirmPassword.getText().length());
    }
}
