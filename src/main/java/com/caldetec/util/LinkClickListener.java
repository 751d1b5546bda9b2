/*
 * Click handler for a dialog's link button. It tries to open the stored URL through an activity
 * intent, then either closes the dialog or runs the follow-up action, never both.
 */
package com.caldetec.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LinkClickListener implements View.OnClickListener {
    private final String url;
    private final Activity activity;
    private final boolean closeOnClick;
    private final Dialog dialog;
    private final Runnable action;

    LinkClickListener(String url, Activity activity, boolean closeOnClick, Dialog dialog, Runnable action) {
        this.url = url;
        this.activity = activity;
        this.closeOnClick = closeOnClick;
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty URL skips the launch. Any exception from building or starting the intent
        // is swallowed, so the close-or-action step below still runs.
        if (url != null && !url.isEmpty()) {
            try {
                activity.startActivity(new Intent(StringDecoder.decode(""), Uri.parse(url)));
            } catch (Exception ex) {
            }
        }
        if (closeOnClick) {
            dialog.dismiss();
        } else if (action != null) {
            action.run();
        }
    }
}
