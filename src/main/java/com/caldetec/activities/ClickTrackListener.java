/*
 * On click, runs the wrapped action and then asks XtgActivity.switchTab to change tab with two
 * decoded arguments. The action always runs before the tab switch.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ClickTrackListener implements View.OnClickListener {
    private final XtgActivity activity;
    private final Runnable action;

    ClickTrackListener(XtgActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
        XtgActivity.switchTab(activity, StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
