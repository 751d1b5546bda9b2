/*
 * Posts a successful profile reply to ProfileInfoUpdater on the activity's main handler. Failures
 * are dropped, so the header keeps whatever it showed before.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ProfileInfoCallback implements UploadCallback {

    private final UserProfileActivity activity;

    ProfileInfoCallback(UserProfileActivity outer) {
        this.activity = outer;
    }

    static UserProfileActivity getActivity(ProfileInfoCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new ProfileInfoUpdater(this, result));
    }

    @Override
    public final void onFailure(String error) {
    }
}
