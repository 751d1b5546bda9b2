/*
 * Click handler that dismisses the dialog it was given when tapped and does nothing else.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class PostCreateDismissDialogClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;
    private final Dialog dialog;

    PostCreateDismissDialogClickListener(PostCreateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
