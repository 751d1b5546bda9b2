/*
 * Handles the server reply for a sent message. A 200 reply passes the flags and cancelled value
 * from its data object to MessageStatusUpdater on the UI thread. Any other code passes the error
 * text and messageKey to ErrorToastRunnable. onFailure shows a toast and drops the pending message
 * directly. getActivity lets the two runnables reach the activity.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.MediaInfo;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

final class MessageStatusCallback implements UploadCallback {

    private final MediaInfo message;
    private final String messageKey;
    private final ChatActivity activity;

    MessageStatusCallback(ChatActivity activity, MediaInfo message, String messageKey) {
        this.activity = activity;
        this.message = message;
        this.messageKey = messageKey;
    }

    static ChatActivity getActivity(MessageStatusCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        // A body that fails to parse is swallowed, so neither runnable is queued and the pending
        // message is left in place.
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                int flags = data.optInt(StringDecoder.decode(""), 0);
                // A missing cancelled value defaults to true, and missing flags default to 0.
                boolean cancelled = data.optBoolean(StringDecoder.decode(""), true);
                activity.runOnUiThread(new MessageStatusUpdater(this, message, flags, cancelled));
            } else {
                String errorMessage = json.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                activity.runOnUiThread(new ErrorToastRunnable(this, errorMessage, messageKey));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(String error) {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
        ChatActivity.dropPendingMessage(activity, messageKey, 0);
        activity.adapter.notifyDataSetChanged();
    }
}
