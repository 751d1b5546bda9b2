/*
 * Receives the result of one posts-page request and posts either PostsLoadSuccessTask or
 * PostsLoadFailureTask to the main handler; both tasks compare this instance with the activity's
 * loadCallback to ignore replies from older requests.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostsLoadCallback implements UploadCallback {

    private final MyPostsActivity activity;

    PostsLoadCallback(MyPostsActivity activity) {
        this.activity = activity;
    }

    static MyPostsActivity getActivity(PostsLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new PostsLoadSuccessTask(this, result));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new PostsLoadFailureTask(this));
    }
}
