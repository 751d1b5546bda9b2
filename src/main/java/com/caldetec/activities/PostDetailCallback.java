/*
 * Callback for the main post detail request that forwards each result to the activity's main
 * handler, so the data or error runnable changes views on the UI thread.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostDetailCallback implements UploadCallback {
    private final PostDetailActivity activity;

    PostDetailCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Accessor used by those runnables.
     */
    static PostDetailActivity getActivity(PostDetailCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String data) {
        this.activity.mainHandler.post(new PostDetailDataRunnable(this, data));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.mainHandler.post(new PostDetailErrorRunnable(this));
    }
}
