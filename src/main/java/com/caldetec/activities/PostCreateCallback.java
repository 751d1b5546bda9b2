/*
 * Upload callback for creating a post that posts each result to the activity's main handler.
 * There, a response runnable parses the reply and an error runnable restores the submit button.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostCreateCallback implements UploadCallback {
    private final PostCreateActivity activity;

    PostCreateCallback(PostCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor the posted runnables use to reach the activity.
     */
    static PostCreateActivity getActivity(PostCreateCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.mainHandler.post(new PostCreateResponseRunnable(this, response));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.mainHandler.post(new PostCreateErrorRunnable(this));
    }
}
