/*
 * Upload callback that passes a successful response body, together with itself, to a PageCountTask
 * posted on the owner's mainHandler. Failures are ignored.
 */
package com.caldetec.home;

import com.caldetec.net.UploadCallback;

final class CouponCountCallback implements UploadCallback {
    private final HomeFragment owner;

    CouponCountCallback(HomeFragment owner) { this.owner = owner; }

    HomeFragment getOwner() { return owner; }

    @Override
    public final void onSuccess(String responseBody) {
        owner.mainHandler.post(new PageCountTask(this, responseBody));
    }

    @Override
    public final void onFailure(String error) {}
}
