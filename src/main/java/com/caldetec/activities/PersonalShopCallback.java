/*
 * Callback for the PersonalShopActivity product load: it posts PersonalShopLoadSuccess with the
 * response body, or PersonalShopLoadFailure, to the activity's mainHandler, so the UI work in
 * those Runnables runs on that handler's thread.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PersonalShopCallback implements UploadCallback {

    private final PersonalShopActivity activity;

    PersonalShopCallback(PersonalShopActivity activity) {
        this.activity = activity;
    }

    static PersonalShopActivity getActivity(PersonalShopCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new PersonalShopLoadSuccess(this, body));
    }

    @Override
    public final void onFailure(String message) {
        activity.mainHandler.post(new PersonalShopLoadFailure(this));
    }
}
