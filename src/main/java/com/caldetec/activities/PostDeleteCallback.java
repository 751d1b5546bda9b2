/*
 * Callback for deleting one post in MyPostsActivity; it keeps the post's list position and hands
 * it, with the reply body, to PostDeleteSuccess on mainHandler, or posts PostDeleteFailure on
 * error.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostDeleteCallback implements UploadCallback {

    private final MyPostsActivity activity;

    private final int position;

    PostDeleteCallback(MyPostsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    static MyPostsActivity getActivity(PostDeleteCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.mainHandler.post(new PostDeleteSuccess(this, body, position));
    }

    @Override
    public final void onFailure(String message) {
        activity.mainHandler.post(new PostDeleteFailure(this));
    }
}
