/*
 * Applies the response to a follow request on the handler thread. On status 200 it copies the
 * returned follow flag into the JSON object it was given, so anything holding that object sees the
 * new state. It then refreshes the action button from that flag and a second flag of the item, and
 * shows one of two decoded messages depending on the flag. Any other status shows the server's
 * message as a toast.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class FriendResponseTask implements Runnable {
    private final FriendCallback owner;
    private final String response;
    private final JSONObject json;
    private final TextView textView;

    FriendResponseTask(FriendCallback owner, String response, JSONObject json, TextView textView) {
        this.owner = owner;
        this.response = response;
        this.json = json;
        this.textView = textView;
    }

    @Override
    public final void run() {
        // Parse errors and missing fields are ignored with no toast, and the button stays as it
        // was.
        try {
            JSONObject resp = new JSONObject(response);
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = resp.getJSONObject(StringDecoder.decode(""));
                boolean responseFollowed = data.optBoolean(StringDecoder.decode(""), false);
                json.put(StringDecoder.decode(""), responseFollowed);
                // This flag is read after the put above and is passed with the new flag to
                // updateFollowButton.
                boolean currentState = json.optBoolean(StringDecoder.decode(""), false);
                AddFriendActivity.updateFollowButton(textView, responseFollowed, currentState);
                ToastUtil.showToast(FriendCallback.getActivity(owner), StringDecoder.decode(responseFollowed ? "" : ""));
            } else {
                String msg = resp.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                ToastUtil.showToast(FriendCallback.getActivity(owner), msg);
            }
        } catch (Exception e) {
        }
    }
}
