/*
 * Receives the avatar upload result and moves it to the activity's UI thread: a GroupInfoFailTask
 * on failure, a GroupInfoParseTask carrying the body on success.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupInfoCallback implements UploadCallback {
    private final CreateGroupInfoActivity activity;

    GroupInfoCallback(CreateGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor through which the posted tasks reach the activity.
     */
    static CreateGroupInfoActivity getActivity(GroupInfoCallback instance) {
        return instance.activity;
    }

    @Override
    public void onFailure(String errorText) {
        activity.runOnUiThread(new GroupInfoFailTask(this));
    }

    @Override
    public void onSuccess(String body) {
        activity.runOnUiThread(new GroupInfoParseTask(this, body));
    }
}
