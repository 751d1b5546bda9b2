/*
 * Click listener that closes the dialog it was built with whenever the view it is attached to is
 * tapped.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class CancelDialogOnClick
        implements android.view.View.OnClickListener {

    CancelDialogOnClick(PostDetailActivity postdetailactivity, Dialog dialog1) {
        activity = postdetailactivity;
        dialog = dialog1;
    }

    public final void onClick(View view) {
        dialog.dismiss();
    }

    private final PostDetailActivity activity;
    private final Dialog dialog;
}
