/*
 * Updates one item's like state after a like request, on the main handler. It reads the new state
 * and count from the reply and writes both back into the item's JSON. It then refreshes the icon,
 * count text and color, and shows a toast matching the state.
 */
package com.caldetec.activities;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class LikeStateUpdater implements Runnable {

    private final LikeStateCallback owner;
    private final String json;
    private final JSONObject info;
    private final ImageView icon;
    private final TextView countView;

    LikeStateUpdater(LikeStateCallback owner,
                     String json,
                     JSONObject info,
                     ImageView icon,
                     TextView countView) {

        this.owner = owner;
        this.json = json;
        this.info = info;
        this.icon = icon;
        this.countView = countView;
    }

    @Override
    public void run() {
        try {
            JSONObject root = new JSONObject(json);
            int code = root.getInt(StringDecoder.decode(""));
            // Any other value leaves the item and its views unchanged.
            if (code != 200)
                return;

            boolean likeState =
                    root.getJSONObject(StringDecoder.decode(""))
                            .optBoolean(StringDecoder.decode(""), false);

            // When the reply lacks a count, the item's current count is reused (0 if it has none),
            // so the number shown does not drop to zero.
            int count =
                    root.getJSONObject(StringDecoder.decode(""))
                            .optInt(
                                    StringDecoder.decode(""),
                                    info.optInt(StringDecoder.decode(""), 0)
                            );

            // The JSON is changed before the views. If a later step throws, the item keeps the new
            // values though the views may not show them.
            info.put(StringDecoder.decode(""), likeState);
            info.put(StringDecoder.decode(""), count);

            ImageLoader2.setLikeStateWithBurst(likeState, icon);
            countView.setText(String.valueOf(count));
            // Color.parseColor throws on a string it cannot parse. The catch then skips the toast,
            // after the icon and count were already set.
            countView.setTextColor(
                    Color.parseColor(
                            likeState
                                    ? StringDecoder.decode("")
                                    : StringDecoder.decode("")
                    )
            );

            ToastUtil.showToast(
                    owner.getActivity(owner),
                    StringDecoder.decode(
                            likeState ? "" : ""
                    )
            );
        } catch (Exception e) {
            // silent
        }
    }
}
