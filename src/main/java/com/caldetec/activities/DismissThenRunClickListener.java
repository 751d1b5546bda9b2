/*
 * Closes the dialog first and then, only when an action was supplied, runs it, so passing a null
 * action makes this a plain dismiss listener.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.view.View;

final class DismissThenRunClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Dialog dialog;
    private final Runnable action;

    DismissThenRunClickListener(MyPostsActivity activity, Dialog dialog, Runnable action) {
        this.activity = activity;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (action != null) action.run();
    }
}
