/*
 * Callback for a reply request bound to an item position. Success posts ReplySuccessTask with the
 * response and that position to the activity's handler, and failure posts ReplyFailureTask, which
 * shows a toast.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ReplyCallback implements UploadCallback {
    private final PostDetailActivity activity;
    private final int position;

    ReplyCallback(PostDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    static PostDetailActivity getActivity(ReplyCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new ReplySuccessTask(this, response, position));
    }

    @Override
    public final void onFailure(String error) {
        activity.handler.post(new ReplyFailureTask(this));
    }
}
