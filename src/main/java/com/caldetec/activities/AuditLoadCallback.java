/*
 * Carries the notify flag and list position of a request to the main thread. Success posts an
 * AuditRemoveRunnable with the response and both values, and failure posts an AuditErrorRunnable.
 * getActivity exposes the activity to those runnables.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class AuditLoadCallback implements UploadCallback {
    private final AuditActivity activity;
    private final boolean notify;
    private final int position;

    AuditLoadCallback(AuditActivity activity, boolean notify, int position) {
        this.activity = activity;
        this.notify = notify;
        this.position = position;
    }

    static AuditActivity getActivity(AuditLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new AuditRemoveRunnable(this, response, this.notify, this.position));
    }

    @Override
    public final void onFailure(String response) {
        this.activity.mainHandler.post(new AuditErrorRunnable(this));
    }
}
