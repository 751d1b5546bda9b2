/*
 * Forwards every click on its view to XtgActivity.runXtgAction for the activity it was built with.
 */
package com.caldetec.activities;

import android.view.View;

final class RefreshClickListener3 implements View.OnClickListener {
    private final XtgActivity activity;

    RefreshClickListener3(XtgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        XtgActivity.runXtgAction(activity);
    }
}
