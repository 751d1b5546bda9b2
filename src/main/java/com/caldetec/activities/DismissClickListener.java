/*
 * Closes the given dialog on click and does nothing more, leaving the activity state untouched.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Dialog dialog;

    DismissClickListener(MyPostsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
