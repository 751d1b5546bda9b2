/*
 * Click handler that opens a one-button dialog through DialogFactory, showing the title and
 * content fixed at construction along with decoded label text; it keeps no state beyond those
 * three values.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.DialogFactory;

final class ActionClickListener implements View.OnClickListener {
    private final SystemNotifyActivity activity;
    private final String title;
    private final String content;

    ActionClickListener(SystemNotifyActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.content = content;
    }

    @Override
    public final void onClick(View v) {
        DialogFactory.showButtonDialog(activity, StringDecoder.decode(""), title, StringDecoder.decode(""), content, StringDecoder.decode(""));
    }
}
