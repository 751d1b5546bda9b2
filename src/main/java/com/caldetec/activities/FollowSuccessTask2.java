/*
 * Applies a successful response to the dislike controls. On status 200 it sets the activity's
 * disliked flag, updates the icon and text color, moves the shown dislike count by one and shows a
 * toast matching the new state. Any JSON error stops the run at that step.
 */
package com.caldetec.activities;

import android.graphics.Color;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;

import org.json.JSONObject;

final class FollowSuccessTask2 implements Runnable {
    private final FollowCallback3 owner;
    private final String body;

    FollowSuccessTask2(FollowCallback3 owner, String response) {
        this.owner = owner;
        body = response;
    }

    @Override
    public final void run() {
        try {
            JSONObject resp = new JSONObject(body);
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = resp.getJSONObject(StringDecoder.decode(""));
                // If the flag is absent from the data, the default is the negation of the current
                // value, so the state toggles.
                FollowCallback3.getActivity(owner).dislikedState[0] = data.optBoolean(StringDecoder.decode(""),
                        !FollowCallback3.getActivity(owner).dislikedState[0]);
                ImageLoader2.setLikeIconWithBurst(FollowCallback3.getActivity(owner).dislikedState[0],
                        FollowCallback3.getActivity(owner).dislikeIcon);
                FollowCallback3.getActivity(owner).dislikeCountView.setTextColor(
                        Color.parseColor(FollowCallback3.getActivity(owner).dislikedState[0]
                                ? StringDecoder.decode("") : StringDecoder.decode("")));
                // The count is read back from the view's own text, since no count is taken from
                // the response; text that does not parse counts as 0.
                int disCount = 0;
                try {
                    disCount = Integer.parseInt(
                            FollowCallback3.getActivity(owner).dislikeCountView.getText().toString());
                } catch (Exception ignored) {
                }
                // Example: text 5 becomes 6 when the flag is now true and 4 when it is false; 0
                // stays 0 on the false branch because of Math.max.
                FollowCallback3.getActivity(owner).dislikeCountView.setText(
                        String.valueOf(FollowCallback3.getActivity(owner).dislikedState[0] ? disCount + 1
                                : Math.max(0, disCount - 1)));
                FollowCallback3.getActivity(owner).showToast(StringDecoder.decode(
                        FollowCallback3.getActivity(owner).dislikedState[0] ? "" : ""));
            }
        } catch (Exception ignored) {
        }
    }
}
