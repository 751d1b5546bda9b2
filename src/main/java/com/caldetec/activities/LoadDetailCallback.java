/*
 * Callback for the post-detail request that moves both outcomes onto the activity's handler: the
 * response goes to LoadDetailSuccessTask, and a failure goes to LoadDetailFailureTask, which only
 * shows a toast.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class LoadDetailCallback implements UploadCallback {
    private final PostDetailActivity activity;

    LoadDetailCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    static PostDetailActivity getActivity(LoadDetailCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new LoadDetailSuccessTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.handler.post(new LoadDetailFailureTask(this));
    }
}
