/*
 * Click listener that shows a dialog via DialogFactory, using the activity as context and placing
 * the stored content between two decoded strings.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class ShareTextClickListener implements View.OnClickListener {

    private final SystemNotifyActivity activity;
    private final String content;

    ShareTextClickListener(SystemNotifyActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        // The content is passed straight into the dialog with no checks, so a null value reaches
        // DialogFactory as is.
        DialogFactory.showUpdateDialog(activity, StringDecoder.decode(""), content, StringDecoder.decode(""));
    }
}
