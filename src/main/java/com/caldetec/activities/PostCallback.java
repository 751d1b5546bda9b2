/*
 * Upload callback that hands the server reply or the failure to the activity's handler. The result
 * is handled on the handler's thread, with the tag passed along.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostCallback
        implements UploadCallback {

    PostCallback(PostDetailActivity postdetailactivity, String s) {
        activity = postdetailactivity;
        tag = s;
    }

    public final void onSuccess(String json) {
        activity.handler.post(new PostResultTask(this, json, tag));
    }

    public final void onFailure(String msg) {
        activity.handler.post(new PostErrorTask(this));
    }

    /**
     * This static accessor lets the posted tasks reach the activity.
     */
    static PostDetailActivity getActivity(PostCallback callback) {
        return callback.activity;
    }

    private final PostDetailActivity activity;
    private final String tag;
}
