/*
 * Passes a profile reply, together with the key given at construction, to ProfileResponseTask on
 * the activity's main handler. On failure it posts ErrorToastTask instead, without the error text.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ProfileLoadCallback implements UploadCallback {

    private final UserProfileActivity activity;
    /**
     * Fixed at construction and handed to the task with each reply.
     */
    private final String key;

    ProfileLoadCallback(UserProfileActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    static UserProfileActivity getActivity(ProfileLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.mainHandler
                .post(new ProfileResponseTask(
                        this,
                        response,
                        key
                ));
    }

    @Override
    public final void onFailure(String errorMsg) {
        activity.mainHandler.post(new ErrorToastTask(this));
    }
}
