/*
 * Callback for one page request of XtgActivity's list. It records whether the page should replace
 * the list and posts either the success task or the failure task to the main handler. Each of
 * those tasks first checks that this callback is still the current one.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ListLoadCallback implements UploadCallback {
    private final XtgActivity activity;
    private final boolean refresh;

    ListLoadCallback(XtgActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    static XtgActivity getActivity(ListLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new ListLoadResponseTask(this, body, refresh));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new ListLoadFailureTask(this));
    }
}
