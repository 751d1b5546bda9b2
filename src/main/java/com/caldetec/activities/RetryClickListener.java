/*
 * Restarts the upload of an attachment when tapped, but only while its state is 2; taps in any
 * other state do nothing.
 */
package com.caldetec.activities;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private final PendingAttachment item;
    private final ChatActivity activity;

    RetryClickListener(ChatActivity activity, PendingAttachment item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.state == 2) ChatActivity.startUpload(activity, item);
    }
}
