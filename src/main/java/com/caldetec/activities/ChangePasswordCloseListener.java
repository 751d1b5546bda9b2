/*
 * Click listener that finishes the change-password activity, closing that screen when its view is
 * tapped.
 */
package com.caldetec.activities;

import android.view.View;

final class ChangePasswordCloseListener implements View.OnClickListener {
    private final ChangePasswordActivity activity;

    ChangePasswordCloseListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
