/*
 * Click handler that flips the activity's captchaLoading flag and uses the new value to switch the
 * password field between shown and masked text.
 */
package com.caldetec.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;

final class LoginPasswordToggleListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginPasswordToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.captchaLoading = !activity.captchaLoading;
        EditText text;
        TransformationMethod method;
        // A true flag after the flip shows the password plainly; false masks it again.
        if (activity.captchaLoading) {
            text = activity.passwordInput;
            method = HideReturnsTransformationMethod.getInstance();
        } else {
            text = activity.passwordInput;
            method = PasswordTransformationMethod.getInstance();
        }
        text.setTransformationMethod(method);
        // The same flag goes to loadCaptcha, so that call follows every toggle.
        activity.loadCaptcha(activity.captchaLoading);
        // Puts the cursor back at the end of the password after the transformation change.
        activity.passwordInput.setSelection(
                activity.passwordInput.getText().length());
    }
}
