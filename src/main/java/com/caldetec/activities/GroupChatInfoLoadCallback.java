/*
 * Receives the result of the group info request and moves it onto the UI thread. Success hands the
 * raw response to a parsing task, and failure goes to a task that stops the shimmer.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupChatInfoLoadCallback implements UploadCallback {
    private final GroupChatInfoActivity activity;

    GroupChatInfoLoadCallback(GroupChatInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that lets the posted tasks reach the activity held here.
     */
    static GroupChatInfoActivity getActivity(GroupChatInfoLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.runOnUiThread(new GroupChatInfoLoadSuccessTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.runOnUiThread(new GroupChatInfoLoadFailTask(this));
    }
}
