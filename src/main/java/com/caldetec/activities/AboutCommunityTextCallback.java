/*
 * Fills a text view from an upload response. It parses the body as JSON and shows one string field
 * from it. A decoded default text is shown instead when that field is missing or empty, when the
 * body does not parse, or when the request fails.
 */
package com.caldetec.activities;

import android.graphics.Color;
import android.widget.TextView;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;

final class AboutCommunityTextCallback implements UploadCallback {

    private final AboutCommunityActivity activity;
    private final TextView textView;

    AboutCommunityTextCallback(AboutCommunityActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onSuccess(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            String value = json.optString(StringDecoder.decode(""), "");
            textView.setText(value.isEmpty() ? StringDecoder.decode("") : value);
            if (!value.isEmpty()) {
                // Only a non-empty value changes the color, so the fallback text keeps the color
                // the view already has.
                textView.setTextColor(Color.parseColor(StringDecoder.decode("")));
            }
        } catch (Exception ignored) {
            textView.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        textView.setText(StringDecoder.decode(""));
    }
}
