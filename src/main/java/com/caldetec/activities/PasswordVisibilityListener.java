/*
 * Toggles both password fields, new and confirm, between plain and masked text together. The
 * current mode is kept in the activity's resetting flag, so the two fields and the toggle icon
 * always change in step.
 */
package com.caldetec.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

final class PasswordVisibilityListener implements View.OnClickListener {

    private final ForgotPasswordActivity activity;

    PasswordVisibilityListener(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The flag is flipped first, so a value of true afterwards means the text is now shown
        // unmasked.
        activity.resetting = !activity.resetting;

        if (activity.resetting) {
            activity.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // The icon is updated from the same flag value that was just applied to the fields.
        activity.updateToggleIcon(activity.resetting);

        // After the display change, the cursor of each field is placed at the end of its text.
        activity.newPasswordInput.setSelection(activity.newPasswordInput.getText().length());
        activity.confirmPasswordInput.setSelection(activity.confirmPasswordInput.getText().length());
    }
}
