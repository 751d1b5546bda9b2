/*
 * Receives the outcome of sending a group chat message and posts the matching Runnable to the UI
 * thread, where parsing and view updates happen.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupChatSendCallback implements UploadCallback {
    private final GroupChatActivity activity;

    GroupChatSendCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor used by both posted tasks to reach the activity.
     */
    static GroupChatActivity getActivity(GroupChatSendCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.runOnUiThread(new GroupChatMessageAddTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.runOnUiThread(new GroupChatSendErrorTask(this));
    }
}
