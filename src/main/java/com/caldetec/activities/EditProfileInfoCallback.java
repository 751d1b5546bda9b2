/*
 * Receives the profile-info download and forwards a successful body to EditProfileInfoTask on the
 * UI thread, where the screen is updated.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class EditProfileInfoCallback implements UploadCallback {

    private final EditProfileActivity activity;

    EditProfileInfoCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String responseBody) {
        activity.runOnUiThread(new EditProfileInfoTask(this, responseBody));
    }

    @Override
    public final void onFailure(String error) {
        // Keep existing cached values on failure
    }

    /**
     * The accessor the task uses to reach the activity.
     */
    static EditProfileActivity getActivity(EditProfileInfoCallback callback) {
        return callback.activity;
    }
}
