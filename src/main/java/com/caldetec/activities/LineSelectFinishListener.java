/*
 * Click handler that closes the line selection screen by calling finish, without saving the
 * current selection.
 */
package com.caldetec.activities;

import android.view.View;

final class LineSelectFinishListener implements View.OnClickListener {
    private final LineSelectActivity activity;

    LineSelectFinishListener(LineSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View ev) {
        activity.finish();
    }
}
