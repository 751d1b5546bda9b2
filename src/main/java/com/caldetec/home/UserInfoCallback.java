/*
 * Posts each successful response body, together with this callback, to the owning HomeFragment's
 * mainHandler as a PageDataTask, and ignores failures.
 */
package com.caldetec.home;

import com.caldetec.net.UploadCallback;

final class UserInfoCallback implements UploadCallback {
    private final HomeFragment owner;

    UserInfoCallback(HomeFragment owner) { this.owner = owner; }

    HomeFragment getOwner() { return owner; }

    @Override
    public final void onSuccess(String responseBody) {
        owner.mainHandler.post(new PageDataTask(this, responseBody));
    }

    @Override
    public final void onFailure(String error) {}
}
