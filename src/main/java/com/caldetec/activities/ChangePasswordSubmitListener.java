/*
 * Click listener that starts a code request by calling ChangePasswordActivity.requestCode with the
 * activity it was created for.
 */
package com.caldetec.activities;

import android.view.View;

final class ChangePasswordSubmitListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    ChangePasswordSubmitListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChangePasswordActivity.requestCode(activity);
    }
}
