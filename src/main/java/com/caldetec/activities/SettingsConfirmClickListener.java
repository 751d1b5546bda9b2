/*
 * On click, shows an info dialog from DialogFactory; confirming it triggers
 * SettingsConfirmCallback, which calls back into this listener's activity. Nothing happens until
 * the dialog is confirmed.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class SettingsConfirmClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsConfirmClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    SettingsActivity getActivity() {
        return activity;
    }

    @Override
    public void onClick(View v) {
        String message = StringDecoder.decode("");
        // The callback receives this listener rather than the activity and gets the activity
        // through getActivity.
        DialogFactory.showInfoDialog(activity, StringDecoder.decode(""), message, StringDecoder.decode(""), new SettingsConfirmCallback(this));
    }
}
