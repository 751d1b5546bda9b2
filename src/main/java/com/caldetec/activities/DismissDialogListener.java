/*
 * Click handler that only dismisses its dialog; unlike DismissAndRefreshListener, it makes no call
 * back into MyPostsActivity.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    private final MyPostsActivity activity;

    private final Dialog dialog;

    DismissDialogListener(MyPostsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
