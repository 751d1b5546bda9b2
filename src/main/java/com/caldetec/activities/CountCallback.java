/*
 * Receives a count request result off the UI thread and posts a CountResponseTask to the
 * activity's main handler. Failures are dropped, so the header keeps its previous text.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class CountCallback implements UploadCallback {
    private final XtgActivity activity;

    CountCallback(XtgActivity activity) {
        this.activity = activity;
    }

    static XtgActivity getActivity(CountCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new CountResponseTask(this, body));
    }

    @Override
    public final void onFailure(String error) {
    }
}
