/*
 * Parses a follow response on the main thread and applies it to one search result. On status 200
 * it stores the following and mutual flags in the item's JSONObject, sets the label's text and
 * colour, and shows a toast chosen by the following flag. On any other status it shows the
 * server's message, or a decoded fallback when the message is missing.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

// 关注成功处理
final class FollowResponseTask2 implements Runnable { // 关注状态更新
    private final FollowResponseCallback owner;
    private final String body;
    private final JSONObject item;
    private final TextView label;
    FollowResponseTask2(FollowResponseCallback owner, String body, JSONObject item, TextView label) {
        this.owner = owner; this.body = body;
        this.item = item; this.label = label;
    }
    @Override
    public final void run() { // 解析关注状态响应
        // Malformed JSON, a missing status or a missing nested object is swallowed here and leaves
        // the label as it was.
        try {
            JSONObject resp = new JSONObject(body);
            int code = resp.getInt(StringDecoder.decode(""));
            // Only 200 counts as success; each flag defaults to false when it is absent from the
            // nested object.
            if(code == 200) {
                // 关注状态值
                boolean following = resp.getJSONObject(StringDecoder.decode(""))
                        .optBoolean(StringDecoder.decode(""), false);
                boolean isMutual = resp.getJSONObject(StringDecoder.decode(""))
                        .optBoolean(StringDecoder.decode(""), false);

                // 更新本地状态
                try {
                    item.put(StringDecoder.decode(""), following);
                    item.put(StringDecoder.decode(""), isMutual);
                } catch(Exception ignored) {}

                // 互关状态
                if(isMutual) {
                    label.setText(StringDecoder.decode(""));
                    label.setTextColor(0xFF1A7F5A);
                } else if(following) {
                    label.setText(StringDecoder.decode(""));
                    label.setTextColor(0xff888888);
                } else {
                    label.setText(StringDecoder.decode(""));
                    label.setTextColor(0xFF1A7F5A);
                }
                // 成功提示
                ToastUtil.showToast(FollowResponseCallback.getActivity(owner), following ?
                        StringDecoder.decode("") : StringDecoder.decode(""));
            } else {
                String msg = resp.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                ToastUtil.showToast(FollowResponseCallback.getActivity(owner), msg);
            }
        } catch(Exception ignored) {}
    }
}
