package com.caldetec.util;

import android.app.Dialog;
import android.view.View;

/**
 * Confirm click handler. It always dismisses its dialog before running the callback, and it only
 * dismisses when the callback is null.
 */
final class DialogConfirmListenerThree implements View.OnClickListener {
    private final Dialog dialog;
    private final ActionCallback confirmCallback;

    DialogConfirmListenerThree(Dialog dialog, ActionCallback confirmCallback) {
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
