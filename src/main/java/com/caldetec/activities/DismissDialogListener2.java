/*
 * Click listener whose only effect is dismissing the Dialog passed at construction, whichever view
 * the listener is attached to.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final Dialog dialog;

    DismissDialogListener2(PostDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
