/*
 * Receives the result of an unfollow request. A success posts UnfollowResultTask with the row
 * position to the activity's main handler, and a failure shows a decoded toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

final class UnfollowCallback implements UploadCallback {
    private final UnfollowRequest request;
    private final int position;

    UnfollowCallback(UnfollowRequest request, int position) {
        this.request = request;
        this.position = position;
    }

    /**
     * Static accessor that UnfollowResultTask uses to reach the request and, through it, the
     * activity.
     */
    static UnfollowRequest getRequest(UnfollowCallback callback) {
        return callback.request;
    }

    @Override
    public final void onSuccess(String r) {
        // The response body is not read, so any reply that reaches onSuccess leads to the row
        // being removed.
        UnfollowRequest.getActivity(request).mainHandler.post(new UnfollowResultTask(this, position));
    }

    @Override
    public final void onFailure(String error) {
        ToastUtil.showToast(UnfollowRequest.getActivity(request), StringDecoder.decode(""));
    }
}
