/*
 * Applies a follow response on the main thread: with status 200 it reads two flags from the
 * response's nested object, writes them back into the item's JSON, then restyles the label and
 * toasts according to the new state. Any other status toasts the server message, and a parse or
 * JSON error is caught, leaving the label as it was.
 */
package com.caldetec.activities;

import android.widget.TextView;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class FollowSuccessTask implements Runnable {

    private final FollowCallback2 callback;
    private final String result;
    private final JSONObject item;
    private final TextView textView;

    FollowSuccessTask(FollowCallback2 callback, String result, JSONObject item, TextView textView) {
        this.callback = callback;
        this.result = result;
        this.item = item;
        this.textView = textView;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                boolean isFollowed = json.getJSONObject(StringDecoder.decode("")).optBoolean(StringDecoder.decode(""), false);
                boolean isMe = json.getJSONObject(StringDecoder.decode("")).optBoolean(StringDecoder.decode(""), false);
                // The item's previous flag is read before the puts below overwrite it, because the
                // label text in the not-followed branch depends on that old value.
                boolean wasFollowed = item.optBoolean(StringDecoder.decode(""), false);
                item.put(StringDecoder.decode(""), isFollowed);
                item.put(StringDecoder.decode(""), isMe);

                // isMe is tested before isFollowed, so an item with both flags set gets the green
                // style rather than the grey one.
                if (isMe) {
                    textView.setText(StringDecoder.decode(""));
                    textView.setTextColor(0xff1a7f5a);
                } else if (isFollowed) {
                    textView.setText(StringDecoder.decode(""));
                    textView.setTextColor(0xff888888);
                } else {
                    textView.setText(wasFollowed ? StringDecoder.decode("") : StringDecoder.decode(""));
                    textView.setTextColor(0xff1a7f5a);
                }
                ToastUtil.showToast(FollowCallback2.getActivity(callback), isFollowed ? StringDecoder.decode("") : StringDecoder.decode(""));
            } else {
                ToastUtil.showToast(FollowCallback2.getActivity(callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception ignored) {}
    }
}
