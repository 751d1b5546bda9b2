/*
 * Receives the result of a like request and posts work to the fragment's mainHandler. Success goes
 * to LikeResultRunnable with the body, the social data object and the views to update; failure
 * goes to LikeErrorRunnable.
 */
package com.caldetec.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

/** 点赞请求的回调，收到结果后切到主线程更新 UI。 */
final class LikeResponseHandler implements UploadCallback {
    private final HomeFragment2 owner;
    private final JSONObject socialData;
    private final ImageView likeThumb;
    private final TextView likeCountText;
    LikeResponseHandler(HomeFragment2 owner, JSONObject data,
                        ImageView thumb, TextView count) {
        this.owner          = owner;
        this.socialData     = data;
        this.likeThumb      = thumb;
        this.likeCountText  = count;
    }
    /**
     * Static accessor that lets the posted runnables reach the handler's private owner.
     */
    static HomeFragment2 getOwner(LikeResponseHandler handler) {
        return handler.owner;
    }
    @Override public void onSuccess(String responseBody) {
        // Posting moves UI work off the callback's thread onto the thread behind mainHandler.
        owner.mainHandler.post(
            new LikeResultRunnable(this, responseBody, socialData, likeThumb, likeCountText));
    }
    @Override public void onFailure(String error) {
        owner.mainHandler.post(new LikeErrorRunnable(this));
    }
}
