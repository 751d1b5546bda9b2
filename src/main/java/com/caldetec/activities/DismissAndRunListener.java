/*
 * Click listener that closes a dialog and then asks the activity to act on a stored item position,
 * passing along a completion Runnable.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissAndRunListener implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final Dialog dialog;
    private final int position;
    private final Runnable onDone;

    DismissAndRunListener(PostDetailActivity activity, Dialog dialog, int position, Runnable callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
        onDone = callback;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing comes first, so the dialog is already closed when PostDetailActivity.runAt
        // runs.
        dialog.dismiss();
        PostDetailActivity.runAt(activity, position, onDone);
    }
}
