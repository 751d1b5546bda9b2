/*
 * Click handler that closes a dialog and then runs an optional follow-up action, so the action
 * always runs after the dialog has been dismissed.
 */
package com.caldetec.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Runnable dismissAction;

    DismissClickListener(Dialog dialog, Runnable dismissAction) {
        this.dialog = dialog;
        this.dismissAction = dismissAction;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (dismissAction != null) {
            dismissAction.run();
        }
    }
}
