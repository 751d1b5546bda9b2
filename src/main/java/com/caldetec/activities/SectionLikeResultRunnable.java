/*
 * Applies a like or unlike response to one section. It parses the JSON and, only when the status
 * field equals 200, updates the shared liked flag, the cached item JSON, the icon and the count
 * label. Any parse error or missing required field is swallowed and leaves the screen as it was.
 */
package com.caldetec.activities;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;

import org.json.JSONObject;

final class SectionLikeResultRunnable implements Runnable {
    private final SectionLikeCallback parent;
    private final String response;
    private final boolean[] liked;
    private final JSONObject json;
    private final ImageView icon;
    private final TextView label;

    SectionLikeResultRunnable(SectionLikeCallback parent, String response, boolean[] liked, JSONObject json, ImageView icon, TextView label) {
        this.parent = parent;
        this.response = response;
        this.liked = liked;
        this.json = json;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void run() {
        try {
            JSONObject resp = new JSONObject(response);
            // getInt and getJSONObject throw when their field is absent, which lands in the catch
            // and skips every update.
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = resp.getJSONObject(StringDecoder.decode(""));
                // If the response omits the flag, the local state is simply toggled: a liked[0] of
                // false becomes true. Writing into the shared array lets the next tap see the new
                // state.
                liked[0] = data.optBoolean(StringDecoder.decode(""), !liked[0]);
                // A missing count falls back to 0, and that 0 is then stored and shown.
                int count = data.optInt(StringDecoder.decode(""), 0);

                // The item's JSON is updated too, so views rebuilt from it later show the same
                // state.
                json.put(StringDecoder.decode(""), liked[0]);
                json.put(StringDecoder.decode(""), count);

                ImageLoader2.setLikeStateWithBurst(liked[0], icon);
                label.setText(String.valueOf(count));
                label.setTextColor(Color.parseColor(liked[0] ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
        } catch (Exception ignored) {
        }
    }
}
