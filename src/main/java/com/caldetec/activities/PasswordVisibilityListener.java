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
        activity.titleView = !activity.titleView;

        if (activity.titleView) {
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        activity.updatePasswordVisibility(activity.titleView);

        activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        activity.confirmPasswordInput.setSelection(activity.confirmPasswordInput.getText().length());
    }
}
