/*
 * Callback that defers both outcomes to the activity's handler: the response body goes to
 * ParseResultTask, and a failure goes to ErrorNotifyTask, which receives only this callback.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class RefreshCallback implements UploadCallback {
    private final PostDetailActivity activity;

    RefreshCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that lets the posted tasks reach the activity.
     */
    static PostDetailActivity getActivity(RefreshCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new ParseResultTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.handler.post(new ErrorNotifyTask(this));
    }
}
