/*
 * Applies a successful collect response to the post screen. It parses the JSON body and, when the
 * status is 200, updates the activity's liked flag, the like icon and the like count's text and
 * color. Any parsing error or missing required key ends the run with nothing changed past that
 * step.
 */
package com.caldetec.activities;

import android.graphics.Color;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;

import org.json.JSONObject;

final class CollectSuccessTask implements Runnable {
    private final CollectCallback owner;
    private final String body;

    CollectSuccessTask(CollectCallback owner, String response) {
        this.owner = owner;
        body = response;
    }

    @Override
    public final void run() {
        try {
            JSONObject resp = new JSONObject(body);
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = resp.getJSONObject(StringDecoder.decode(""));
                // If the response omits the flag, optBoolean falls back to the negation of the
                // current state, so the flag toggles: false becomes true.
                CollectCallback.getActivity(owner).likedState[0] = data.optBoolean(StringDecoder.decode(""),
                        !CollectCallback.getActivity(owner).likedState[0]);
                // A missing count becomes 0, and that 0 is what the count view shows.
                int newCount = data.optInt(StringDecoder.decode(""), 0);
                ImageLoader2.setLikeStateWithBurst(CollectCallback.getActivity(owner).likedState[0],
                        CollectCallback.getActivity(owner).likeIcon);
                CollectCallback.getActivity(owner).likeCountView.setText(String.valueOf(newCount));
                CollectCallback.getActivity(owner).likeCountView.setTextColor(
                        Color.parseColor(CollectCallback.getActivity(owner).likedState[0]
                                ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
        } catch (Exception ignored) {
        }
    }
}
