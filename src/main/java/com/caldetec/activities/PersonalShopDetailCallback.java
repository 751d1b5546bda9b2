/*
 * Callback for a PersonalShopActivity action request that posts its outcome to mainHandler. The
 * string stored as id is forwarded to PersonalShopDetailSuccess as the toast text shown when the
 * reply code is 200; failures go to PersonalShopDetailFailure.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PersonalShopDetailCallback implements UploadCallback {

    private final PersonalShopActivity activity;

    private final String id;

    PersonalShopDetailCallback(PersonalShopActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    static PersonalShopActivity getActivity(PersonalShopDetailCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new PersonalShopDetailSuccess(this, body, id));
    }

    @Override
    public final void onFailure(String message) {
        activity.mainHandler.post(new PersonalShopDetailFailure(this));
    }
}
