/*
 * Click handler on AccountSecurityActivity that resolves a class from a name decoded at runtime
 * and starts it as a new activity.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class OpenTargetListener implements View.OnClickListener {

    private final AccountSecurityActivity activity;

    OpenTargetListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, so the failure
            // propagates out of onClick rather than being ignored.
            throw new NoClassDefFoundError(e.getMessage());
        }
        OpenTargetListener.this.activity.startActivity(new Intent(
                OpenTargetListener.this.activity,
                targetClass));
    }
}
