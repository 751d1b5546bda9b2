/*
 * Parses the group info response on the UI thread. A status of 200 passes the nested data object
 * to onGroupInfoLoaded. Any other status stops the shimmer and toasts the server message or a
 * default. Malformed JSON or a missing field also stops the shimmer, but shows no toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class GroupChatInfoLoadSuccessTask implements Runnable {
    private final String response;
    private final GroupChatInfoLoadCallback callback;

    GroupChatInfoLoadSuccessTask(GroupChatInfoLoadCallback callback, String str) {
        this.callback = callback;
        this.response = str;
    }

    @Override
    public final void run() {
        if (!GroupChatInfoLoadCallback.getActivity(this.callback).isFinishing()) {
            try {
                JSONObject json = new JSONObject(this.response);
                if (json.getInt(StringDecoder.decode("")) == 200) {
                    GroupChatInfoLoadCallback.getActivity(this.callback).onGroupInfoLoaded(json.getJSONObject(StringDecoder.decode("")));
                    // The shimmer is not stopped on this path; the early return also skips the
                    // toast below.
                    return;
                }
                GroupChatInfoLoadCallback.getActivity(this.callback).stopShimmer();
                // optString falls back to the decoded default text when the message field is
                // absent.
                ToastUtil.showToast(GroupChatInfoLoadCallback.getActivity(this.callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            } catch (Exception e) {
                GroupChatInfoLoadCallback.getActivity(this.callback).stopShimmer();
            }
        }
    }
}
