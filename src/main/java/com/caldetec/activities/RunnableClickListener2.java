/*
 * Works like RunClickListener: its only effect is to run the wrapped Runnable once per click,
 * ignoring which view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class RunnableClickListener2 implements View.OnClickListener {
    private final XtgActivity activity;
    private final Runnable action;

    RunnableClickListener2(XtgActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
    }
}
