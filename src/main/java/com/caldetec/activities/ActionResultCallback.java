/*
 * Handles the server reply for one posted message. onSuccess parses the JSON body on the thread
 * that calls it, then hands the status code, flags, a cancelled value and an error text to
 * ActionResultUpdater on the UI thread. onFailure queues RemoveMessageRunnable instead.
 * getActivity lets both runnables reach the activity held here.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.model.MediaInfo;
import com.caldetec.net.UploadCallback;

final class ActionResultCallback implements UploadCallback {

    private final MediaInfo message;
    private final ChatActivity activity;

    ActionResultCallback(ChatActivity activity, MediaInfo message) {
        this.activity = activity;
        this.message = message;
    }

    static ChatActivity getActivity(ActionResultCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        // These defaults stay in place if parsing fails: status 0 is not 200, so the updater takes
        // its error branch and removes the message.
        int statusCode = 0;
        int flags = 0;
        boolean cancelled = true;
        String errorMessage = StringDecoder.decode("");

        try {
            JSONObject json = new JSONObject(response);
            statusCode = json.getInt(StringDecoder.decode(""));
            errorMessage = json.optString(StringDecoder.decode(""), errorMessage);
            if (statusCode == 200) {
                JSONObject data = json.getJSONObject(StringDecoder.decode(""));
                flags = data.optInt(StringDecoder.decode(""), 0);
                cancelled = data.optBoolean(StringDecoder.decode(""), true);
            }
        } catch (Exception ignored) {
        }

        activity.runOnUiThread(new ActionResultUpdater(this, statusCode, message, flags, cancelled, errorMessage));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new RemoveMessageRunnable(this, message));
    }
}
