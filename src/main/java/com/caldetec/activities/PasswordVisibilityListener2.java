/*
 * Click handler on the register screen that flips the activity's codeSent flag and uses it as the
 * show-password state for both password fields.
 */
package com.caldetec.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

final class PasswordVisibilityListener2 implements View.OnClickListener {
    private final RegisterActivity activity;

    PasswordVisibilityListener2(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.codeSent = !this.activity.codeSent;
        // True shows plain text in the password and confirm inputs and false masks both; the new
        // flag value is also passed to loadCaptcha.
        if (this.activity.codeSent) {
            this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        this.activity.loadCaptcha(this.activity.codeSent);
        // After the display change, each cursor is placed at the end of that field's current text.
        this.activity.passwordInput.setSelection(this.activity.passwordInput.getText().length());
        this.activity.confirmInput.setSelection(this.activity.confirmInput.getText().length());
    }
}
