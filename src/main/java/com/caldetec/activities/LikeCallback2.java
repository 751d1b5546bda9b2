/*
 * Request callback tied to an item position. On success it posts LikeSuccessTask with the response
 * and that position to the activity's handler; on failure it posts LikeFailureTask, so both
 * outcomes run on the handler's thread.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class LikeCallback2 implements UploadCallback {
    private final PostDetailActivity activity;
    private final int position;

    LikeCallback2(PostDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    static PostDetailActivity getActivity(LikeCallback2 callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new LikeSuccessTask(this, response, position));
    }

    @Override
    public final void onFailure(String error) {
        activity.handler.post(new LikeFailureTask(this));
    }
}
