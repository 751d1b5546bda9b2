/*
 * Network callback for the full message list: success posts MessageListUpdateTask and failure
 * posts MessageListErrorTask, both onto the activity's UI thread, where its views may be touched.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupMessagesCallback implements UploadCallback {
    GroupMessagesCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    static GroupChatActivity getActivity(GroupMessagesCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String responseJson) {
        activity.runOnUiThread(new MessageListUpdateTask(this, responseJson));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new MessageListErrorTask(this));
    }

    private final GroupChatActivity activity;
}
