/*
 * Shows a name read from the response JSON in the target TextView, on the main handler.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class TextResponseTask implements Runnable {
    private final TextCallback owner;
    private final String json;
    private final TextView textView;

    TextResponseTask(TextCallback owner, String json, TextView textView) {
        this.owner = owner;
        this.json = json;
        this.textView = textView;
    }

    @Override
    public final void run() {
        try {
            JSONObject json1 = new JSONObject(json);
            String name = json1.optString(StringDecoder.decode(""), "");
            // A missing or empty name shows a decoded placeholder instead of leaving the view
            // blank.
            textView.setText(name.isEmpty() ? StringDecoder.decode("") : name);
        } catch (Exception e) {
            // A body that cannot be parsed sets a decoded fallback text rather than keeping the
            // old value.
            textView.setText(StringDecoder.decode(""));
        }
    }
}
