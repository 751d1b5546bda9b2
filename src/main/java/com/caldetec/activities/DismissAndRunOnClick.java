/*
 * Click listener that closes a dialog and then runs an optional follow-up action.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissAndRunOnClick
        implements android.view.View.OnClickListener {

    DismissAndRunOnClick(PostDetailActivity postdetailactivity, Dialog dialog1, Runnable runnable) {
        activity = postdetailactivity;
        dialog = dialog1;
        action = runnable;
    }

    public final void onClick(View view) {
        // The dialog is dismissed first, so the action runs after it is gone; a null action means
        // the click only closes the dialog.
        dialog.dismiss();
        if (action != null) {
            action.run();
        }
    }

    private final PostDetailActivity activity;
    private final Dialog dialog;
    private final Runnable action;
}
