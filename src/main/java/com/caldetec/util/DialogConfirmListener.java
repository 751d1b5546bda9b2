/*
 * Click handler for a dialog's confirm button. It dismisses the dialog first and then runs the
 * callback; a null callback is skipped, and the dialog still closes.
 */
package com.caldetec.util;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ActionCallback confirmCallback;

    DialogConfirmListener(Dialog dialog, ActionCallback confirmCallback) {
        this.dialog = dialog;
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }
}
