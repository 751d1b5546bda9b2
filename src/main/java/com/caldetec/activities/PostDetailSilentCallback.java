/*
 * Callback for a background refresh of the post. A success is posted to the main handler to update
 * the cache and body; a failure is ignored, so the shown content stays.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class PostDetailSilentCallback implements UploadCallback {
    private final PostDetailActivity activity;

    PostDetailSilentCallback(PostDetailActivity activity) {
        this.activity = activity;
    }

    static PostDetailActivity getActivity(PostDetailSilentCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String data) {
        this.activity.mainHandler.post(new PostDetailCachedRunnable(this, data));
    }

    @Override
    public final void onFailure(String error) {
    }
}
