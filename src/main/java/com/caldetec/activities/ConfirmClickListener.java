/*
 * Click handler that either asks for confirmation before launching a screen or shows an
 * informational dialog. With needsConfirm set, it opens a two-button dialog whose confirm
 * callback, a LaunchAfterConfirmCallback, receives this listener and the stored position.
 * Otherwise the message is shown in a one-button dialog.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class ConfirmClickListener implements View.OnClickListener {
    private final SystemNotifyActivity activity;
    private final boolean needsConfirm;
    private final String title;
    private final int position;
    private final String message;

    ConfirmClickListener(SystemNotifyActivity activity, boolean needsConfirm, String title, int position, String message) {
        this.activity = activity;
        this.needsConfirm = needsConfirm;
        this.title = title;
        this.position = position;
        this.message = message;
    }

    /**
     * Static accessor that lets LaunchAfterConfirmCallback reach the private activity field.
     */
    static SystemNotifyActivity getActivity(ConfirmClickListener listener) {
        return listener.activity;
    }

    @Override
    public final void onClick(View v) {
        // needsConfirm takes priority over message; when it is false and message is empty, the
        // click does nothing.
        if (needsConfirm) {
            DialogFactory.showTwoButtonDialog(activity, StringDecoder.decode(""), title, StringDecoder.decode(""), new LaunchAfterConfirmCallback(this, position), StringDecoder.decode(""));
        } else if (!message.isEmpty()) {
            DialogFactory.showButtonDialog(activity, StringDecoder.decode(""), title, StringDecoder.decode(""), message, StringDecoder.decode(""));
        }
    }
}
