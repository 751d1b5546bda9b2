/*
 * Network callback for periodic polling that runs MessagePollTask on the activity's UI thread
 * after each success. Failures are dropped, so a failed poll just waits for the next one.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class MessagePollCallback implements UploadCallback {
    MessagePollCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    static GroupChatActivity getActivity(MessagePollCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String responseJson) {
        activity.runOnUiThread(new MessagePollTask(this, responseJson));
    }

    @Override
    public final void onFailure(String error) {
    }

    private final GroupChatActivity activity;
}
