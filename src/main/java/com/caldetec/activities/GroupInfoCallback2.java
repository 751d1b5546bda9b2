/*
 * Network callback that hands each successful response to GroupInfoUpdateTask on the activity's UI
 * thread and ignores failures. The static getActivity accessor is how that task reaches the
 * activity.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupInfoCallback2 implements UploadCallback {
    GroupInfoCallback2(GroupChatActivity activity) {
        this.activity = activity;
    }

    static GroupChatActivity getActivity(GroupInfoCallback2 callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String responseJson) {
        activity.runOnUiThread(new GroupInfoUpdateTask(this, responseJson));
    }

    @Override
    public final void onFailure(String error) {
    }

    private final GroupChatActivity activity;
}
