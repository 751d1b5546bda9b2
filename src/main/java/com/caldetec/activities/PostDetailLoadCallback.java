/*
 * Callback for paging through replies. Success and failure are both posted to the main handler:
 * one runnable appends the page, the other only clears the loading state.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostDetailLoadCallback implements UploadCallback {
    private final PostDetailActivity activity;

    PostDetailLoadCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Accessor for those runnables.
     */
    static PostDetailActivity getActivity(PostDetailLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String data) {
        this.activity.mainHandler.post(new PostDetailLoadRunnable(this, data));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.mainHandler.post(new PostDetailLoadErrorRunnable(this));
    }
}
