/*
 * Network callback for a MyPostsActivity request that, on either outcome, posts a Runnable to the
 * activity's mainHandler so list and toast updates run on that handler's thread.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class MyPostsCallback implements UploadCallback {

    private final MyPostsActivity activity;

    MyPostsCallback(MyPostsActivity activity) {
        this.activity = activity;
    }

    static MyPostsActivity getActivity(MyPostsCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        // The body is not read; success alone triggers MyPostsClearSuccess.
        activity.mainHandler.post(new MyPostsClearSuccess(this));
    }

    @Override
    public final void onFailure(String message) {
        activity.mainHandler.post(new MyPostsFailure(this));
    }
}
