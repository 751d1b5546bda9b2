/*
 * Applies a section status response. A status of 200 reads two flags, stores them in the item's
 * JSON, sets the label's text and color, and shows a message chosen by one of the flags. Any other
 * status shows the server's message field or a default. Parse errors and missing required fields
 * are swallowed, and then no message appears.
 */
package com.caldetec.activities;

import android.graphics.Color;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class SectionStatusResultRunnable implements Runnable {
    private final SectionStatusCallback parent;
    private final String response;
    private final JSONObject json;
    private final TextView label;

    SectionStatusResultRunnable(SectionStatusCallback parent, String response, JSONObject json, TextView label) {
        this.parent = parent;
        this.response = response;
        this.json = json;
        this.label = label;
    }

    @Override
    public void run() {
        try {
            JSONObject resp = new JSONObject(response);
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = resp.getJSONObject(StringDecoder.decode(""));
                boolean eliminated = data.optBoolean(StringDecoder.decode(""), false);
                // This flag comes from a second getJSONObject lookup on the top-level response; if
                // that object is absent, the exception skips the label update and the message.
                boolean pending = resp.getJSONObject(StringDecoder.decode("")).optBoolean(StringDecoder.decode(""), false);
                // A failure while storing into the cached JSON is ignored so that the label and
                // the message still update.
                try {
                    json.put(StringDecoder.decode(""), eliminated);
                    json.put(StringDecoder.decode(""), pending);
                } catch (Exception ignored) {
                }

                // pending takes precedence over eliminated, so with both true the pending text is
                // shown. The pending branch and the default branch use the same color value.
                if (pending) {
                    label.setText(StringDecoder.decode(""));
                    label.setTextColor(-15040678);
                } else if (eliminated) {
                    label.setText(StringDecoder.decode(""));
                    label.setTextColor(Color.GRAY);
                } else {
                    label.setText(StringDecoder.decode(""));
                    label.setTextColor(-15040678);
                }
                // The message depends only on eliminated, not on pending.
                String msg = StringDecoder.decode(eliminated ? "" : "");
                SectionDetailActivity.showMessage(parent.getActivity(), msg);
            } else {
                // optString returns the fallback when the field is missing, so a non-200 status
                // always shows some message.
                SectionDetailActivity.showMessage(parent.getActivity(), resp.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception ignored) {
        }
    }
}
