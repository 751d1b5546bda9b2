/*
 * Bridges a page request to the main thread. It keeps the footer view, whether the load is a
 * refresh and the requested page number. It posts AuditPageSuccessRunnable with the response on
 * success, or AuditPageFailRunnable on failure. The runnables reach the activity through
 * getActivity.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import com.caldetec.net.UploadCallback;

final class AuditPageCallback implements UploadCallback {
    private final AuditActivity activity;
    private final LinearLayout footer;
    private final boolean refresh;
    private final int page;

    AuditPageCallback(AuditActivity activity, LinearLayout footer, boolean refresh, int page) {
        this.activity = activity;
        this.footer = footer;
        this.refresh = refresh;
        this.page = page;
    }

    static AuditActivity getActivity(AuditPageCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new AuditPageSuccessRunnable(this, this.footer, response, this.refresh, this.page));
    }

    @Override
    public final void onFailure(String response) {
        this.activity.mainHandler.post(new AuditPageFailRunnable(this, this.footer, this.refresh));
    }
}
