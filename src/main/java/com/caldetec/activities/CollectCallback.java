/*
 * Receives the result of a request for the post and passes the raw response to CollectSuccessTask
 * through the activity's handler, so the UI work runs there; a failure produces no UI change.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class CollectCallback implements UploadCallback {
    private final PostDetailActivity activity;

    CollectCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that lets CollectSuccessTask reach the activity this callback was built for.
     */
    static PostDetailActivity getActivity(CollectCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new CollectSuccessTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
    }
}
