/*
 * Forwards each click to XtgActivity.showOptionsSheet for the held activity, whichever view was
 * clicked.
 */
package com.caldetec.activities;

import android.view.View;

final class ReloadClickListener2 implements View.OnClickListener {
    private final XtgActivity activity;

    ReloadClickListener2(XtgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        XtgActivity.showOptionsSheet(activity);
    }
}
