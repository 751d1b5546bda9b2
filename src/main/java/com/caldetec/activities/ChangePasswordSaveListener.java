/*
 * Click listener that passes the change-password activity to its static submitChange method; it
 * keeps no state beyond that activity reference.
 */
package com.caldetec.activities;

import android.view.View;

final class ChangePasswordSaveListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    ChangePasswordSaveListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ChangePasswordActivity.submitChange(activity);
    }
}
