/*
 * Applies a like response to one result on the main thread. When the decoded status is 200, it
 * reads the liked flag and the count from a nested object and writes both into the item. It then
 * animates the icon, updates the count label and its colour, and shows a toast chosen by the flag.
 * Any other status is dropped without feedback.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

// 点赞成功处理
final class LikeResponseTask implements Runnable { // 点赞响应处理
    private final LikeResponseCallback owner;
    private final String body;
    private final JSONObject item;
    private final ImageView icon;
    private final TextView label;
    LikeResponseTask(LikeResponseCallback owner, String body,
                     JSONObject item, ImageView icon,
                     TextView label) {
        this.owner = owner; this.body = body; this.item = item;
        this.icon = icon; this.label = label;
    }
    @Override
    public final void run() { // 解析点赞状态更新UI
        // Malformed JSON or a missing nested object ends the task quietly.
        try {
            JSONObject resp = new JSONObject(body);
            int code = resp.getInt(StringDecoder.decode(""));
            if(code == 200) {
                boolean liked = resp.getJSONObject(StringDecoder.decode(""))
                        .optBoolean(StringDecoder.decode(""), false);
                // A missing count falls back to the count already stored in the item, or 0 if none
                // is stored. For example, an item holding 7 with no count in the reply keeps 7.
                int likes = resp.getJSONObject(StringDecoder.decode(""))
                        .optInt(StringDecoder.decode(""), item.optInt(StringDecoder.decode(""), 0));

                try {
                    item.put(StringDecoder.decode(""), liked);
                    item.put(StringDecoder.decode(""), likes);
                } catch(Exception ignored) {}
                // The icon and the label may each be null, so each is checked before use.
                if(icon != null) ImageLoader2.setLikeStateWithBurst(liked, icon);
                if(label != null) {
                    label.setText(String.valueOf(likes));
                    // The count turns red when liked and light grey otherwise.
                    label.setTextColor(liked ? 0xFFE53935 : 0xFFAAAAAA);
                }
                ToastUtil.showToast(LikeResponseCallback.getActivity(owner), liked ?
                        StringDecoder.decode("") : StringDecoder.decode(""));
            }
        } catch(Exception exception) {}
    }
}
