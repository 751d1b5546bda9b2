/*
 * Runs on the main handler after a failed request and sets a decoded fallback text on the target
 * view. The error text itself is never shown.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

final class TextFailureTask implements Runnable {
    private final TextCallback owner;
    private final TextView textView;

    TextFailureTask(TextCallback owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public final void run() {
        textView.setText(StringDecoder.decode(""));
    }
}
