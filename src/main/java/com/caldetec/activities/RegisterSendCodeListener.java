/*
 * Click handler that delegates to RegisterActivity.sendCode on its activity and keeps no state of
 * its own.
 */
package com.caldetec.activities;

import android.view.View;

final class RegisterSendCodeListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterSendCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity.sendCode(this.activity);
    }
}
