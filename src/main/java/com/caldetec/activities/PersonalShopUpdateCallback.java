/*
 * Callback for an update request from PersonalShopActivity; it posts PersonalShopUpdateSuccess
 * with the body, or PersonalShopUpdateFailure, to mainHandler so the follow-up reload and toasts
 * happen on that handler's thread.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PersonalShopUpdateCallback implements UploadCallback {

    private final PersonalShopActivity activity;

    PersonalShopUpdateCallback(PersonalShopActivity activity) {
        this.activity = activity;
    }

    static PersonalShopActivity getActivity(PersonalShopUpdateCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new PersonalShopUpdateSuccess(this, body));
    }

    @Override
    public final void onFailure(String message) {
        activity.mainHandler.post(new PersonalShopUpdateFailure(this));
    }
}
