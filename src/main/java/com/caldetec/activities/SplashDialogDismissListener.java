/*
 * Dismisses the given dialog on click and then runs an optional follow-up Runnable.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class SplashDialogDismissListener implements View.OnClickListener {
    private final SplashActivity activity;
    private final Dialog dialog;
    private final Runnable callback;

    SplashDialogDismissListener(SplashActivity activity, Dialog dialog, Runnable callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // callback may be null, and then only the dismissal happens; because dismiss comes first,
        // the follow-up runs after the dialog has been dismissed.
        if (callback != null) {
            callback.run();
        }
    }
}
