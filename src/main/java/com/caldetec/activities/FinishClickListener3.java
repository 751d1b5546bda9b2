/*
 * Closes the held XtgActivity by calling finish on it for every click, whatever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class FinishClickListener3 implements View.OnClickListener {
    private final XtgActivity activity;

    FinishClickListener3(XtgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
