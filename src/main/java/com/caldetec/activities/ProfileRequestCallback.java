package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

/**
 * Receives the outcome of a profile request from the network layer and posts it to the UI thread.
 * A success body goes to ProfileRequestResponseRunnable with the showSuccess flag, and a failure
 * goes to ProfileRequestErrorRunnable; the failure text is not passed on.
 */
final class ProfileRequestCallback implements UploadCallback {
    private final GroupProfileManageActivity activity;
    /**
     * Selects which success message is shown in the toast when the response code is 200.
     */
    private final boolean showSuccess;

    ProfileRequestCallback(GroupProfileManageActivity activity, boolean showSuccess) {
        this.activity = activity;
        this.showSuccess = showSuccess;
    }

    static GroupProfileManageActivity getActivity(ProfileRequestCallback callback) {
        return callback.activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        activity.runOnUiThread(new ProfileRequestResponseRunnable(this, responseBody, showSuccess));
    }

    @Override
    public void onFailure(String error) {
        activity.runOnUiThread(new ProfileRequestErrorRunnable(this));
    }
}
