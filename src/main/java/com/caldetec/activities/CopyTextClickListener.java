/*
 * Click listener that opens a dialog through DialogFactory, with the owning activity as context
 * and the stored text placed between two decoded strings.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class CopyTextClickListener implements View.OnClickListener {

    private final SystemNotifyActivity activity;
    private final String text;

    CopyTextClickListener(SystemNotifyActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        DialogFactory.showUpdateDialog(activity, StringDecoder.decode(""), text, StringDecoder.decode(""));
    }
}
