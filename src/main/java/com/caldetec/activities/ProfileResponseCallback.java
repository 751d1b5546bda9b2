/*
 * Network callback for loading the group profile. It posts each outcome to the activity's UI
 * thread: a response body goes to ProfileResponseRunnable and a failure to ProfileErrorRunnable,
 * which does not use the error text.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ProfileResponseCallback implements UploadCallback {
    private final GroupProfileManageActivity activity;

    ProfileResponseCallback(GroupProfileManageActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor used by both posted runnables to reach the activity.
     */
    static GroupProfileManageActivity getActivity(ProfileResponseCallback callback) {
        return callback.activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        activity.runOnUiThread(new ProfileResponseRunnable(this, responseBody));
    }

    @Override
    public void onFailure(String error) {
        activity.runOnUiThread(new ProfileErrorRunnable(this));
    }
}
