/*
 * Delivers the request's result to the main thread as ResetPostsSuccessTask, with the response and
 * the title for its toast, or as ResetPostsFailureTask when the request fails.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ResetPostsCallback implements UploadCallback {

    private final MyPostsActivity activity;
    private final String title;

    ResetPostsCallback(MyPostsActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    static MyPostsActivity getActivity(ResetPostsCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new ResetPostsSuccessTask(this, result, title));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new ResetPostsFailureTask(this));
    }
}
