/*
 * Network callback for loading a blacklist page that does no view work itself: success and failure
 * each post a runnable to the activity's main handler, and that runnable updates the UI.
 * getActivity exposes the activity to those runnables.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class BlacklistLoadCallback implements UploadCallback {
    private final BlacklistActivity activity;

    BlacklistLoadCallback(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new BlacklistLoadRunnable(this, result));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new BlacklistLoadErrorRunnable(this));
    }

    static BlacklistActivity getActivity(BlacklistLoadCallback callback) {
        return callback.activity;
    }
}
