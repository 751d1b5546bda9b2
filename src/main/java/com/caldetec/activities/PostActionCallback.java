/*
 * Callback for a post action that carries a completion Runnable. Success posts
 * PostActionSuccessTask with the response and that Runnable to the activity's handler, and failure
 * posts PostActionFailureTask, which only shows a toast.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostActionCallback implements UploadCallback {
    private final PostDetailActivity activity;
    private final Runnable onDone;

    PostActionCallback(PostDetailActivity activity, Runnable callback) {
        this.activity = activity;
        onDone = callback;
    }

    static PostDetailActivity getActivity(PostActionCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new PostActionSuccessTask(this, response, onDone));
    }

    @Override
    public final void onFailure(String error) {
        activity.handler.post(new PostActionFailureTask(this));
    }
}
