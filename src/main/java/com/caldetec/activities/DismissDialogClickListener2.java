/*
 * Dismisses the dialog supplied at construction whenever the view is clicked; the click has no
 * other effect.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Dialog dialog;

    DismissDialogClickListener2(MyPostsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
