/*
 * Receives the audit list response and posts an AuditListRunnable with it to the activity's main
 * handler, which rebuilds the list; failures are ignored. getActivity lets that runnable reach the
 * activity.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class AuditListCallback implements UploadCallback {
    private final AuditActivity activity;

    AuditListCallback(AuditActivity activity) {
        this.activity = activity;
    }

    static AuditActivity getActivity(AuditListCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new AuditListRunnable(this, response));
    }

    @Override
    public final void onFailure(String response) {
    }
}
