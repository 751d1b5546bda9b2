/*
 * Request callback whose success path hands the response body to FollowSuccessTask2 via the
 * activity's handler, where the dislike controls are updated; a failure produces no UI change.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class FollowCallback3 implements UploadCallback {
    private final PostDetailActivity activity;

    FollowCallback3(PostDetailActivity activity) {
        this.activity = activity;
    }

    static PostDetailActivity getActivity(FollowCallback3 callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.handler.post(new FollowSuccessTask2(this, response));
    }

    @Override
    public final void onFailure(String error) {
    }
}
