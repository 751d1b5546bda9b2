package com.caldetec.util;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses its dialog; the clicked view is not used at all.
 */
final class DismissDialogListenerThree implements View.OnClickListener {
    private final Dialog dialog;

    DismissDialogListenerThree(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
