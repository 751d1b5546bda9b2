/*
 * Moves network results for the fans list onto the activity's main handler. The reply or the
 * failure is wrapped in a task that runs there.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class FansListLoadCallback implements UploadCallback {
    private final FansListActivity activity;

    FansListLoadCallback(FansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.mainHandler.post(new FansListLoadTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new FansListErrorTask(this));
    }

    /**
     * Exposes the private activity field to other classes in the package that hold only the
     * callback instance.
     */
    static FansListActivity getActivity(FansListLoadCallback callback) {
        return callback.activity;
    }
}
