/*
 * Click handler whose whole action is calling RegisterActivity.submitRegister on the owning
 * activity.
 */
package com.caldetec.activities;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
    private final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity.submitRegister(this.activity);
    }
}
