/*
 * Turns a Runnable into a click listener. Each click runs the wrapped action once, on the thread
 * that delivers the click.
 */
package com.caldetec.activities;

import android.view.View;

final class RunClickListener implements View.OnClickListener {
    private final XtgActivity activity;
    private final Runnable action;

    RunClickListener(XtgActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.action.run();
    }
}
