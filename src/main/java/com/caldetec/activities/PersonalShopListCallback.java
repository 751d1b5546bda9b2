/*
 * Callback for the PersonalShopActivity order list request; it posts PersonalShopListSuccess with
 * the body, or PersonalShopListFailure, to mainHandler so the list and progress bar are updated on
 * that handler's thread.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PersonalShopListCallback implements UploadCallback {

    private final PersonalShopActivity activity;

    PersonalShopListCallback(PersonalShopActivity activity) {
        this.activity = activity;
    }

    static PersonalShopActivity getActivity(PersonalShopListCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new PersonalShopListSuccess(this, body));
    }

    @Override
    public final void onFailure(String message) {
        activity.mainHandler.post(new PersonalShopListFailure(this));
    }
}
