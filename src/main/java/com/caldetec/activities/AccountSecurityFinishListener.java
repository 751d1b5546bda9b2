/*
 * Click handler that closes the account security screen by calling finish on the activity it was
 * built with.
 */
package com.caldetec.activities;

import android.view.View;

final class AccountSecurityFinishListener implements View.OnClickListener {
    private final AccountSecurityActivity activity;

    AccountSecurityFinishListener(AccountSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
