/*
 * Receives the outcome of a delete request for the post at one list position and hands it to the
 * main thread: success posts a DeletePostSuccessTask carrying the response text and that position,
 * and failure posts a DeletePostFailureTask.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class DeletePostCallback implements UploadCallback {

    private final MyPostsActivity activity;
    private final int position;

    DeletePostCallback(MyPostsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    static MyPostsActivity getActivity(DeletePostCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new DeletePostSuccessTask(this, result, position));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new DeletePostFailureTask(this));
    }
}
