/*
 * Receives the group-creation request result and moves it to the activity's UI thread: a
 * CreateFailTask on failure, a CreateSuccessTask carrying the body on success.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class CreateGroupCallback implements UploadCallback {
    private final CreateGroupInfoActivity activity;

    CreateGroupCallback(CreateGroupInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor through which the posted tasks reach the activity.
     */
    static CreateGroupInfoActivity getActivity(CreateGroupCallback instance) {
        return instance.activity;
    }

    @Override
    public void onFailure(String errorText) {
        activity.runOnUiThread(new CreateFailTask(this));
    }

    @Override
    public void onSuccess(String body) {
        activity.runOnUiThread(new CreateSuccessTask(this, body));
    }
}
