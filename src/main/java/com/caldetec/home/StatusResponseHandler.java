/*
 * Receives the result of a status request and posts to the fragment's mainHandler. Success goes to
 * StatusResultRunnable with the body, the history data object and the status view; failure goes to
 * StatusErrorRunnable.
 */
package com.caldetec.home;

import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

/** 状态请求的回调，收到结果后切到主线程更新 UI。 */
final class StatusResponseHandler implements UploadCallback {
    private final HomeFragment2 owner;
    private final JSONObject historyData;
    private final TextView historyStatus;
    StatusResponseHandler(HomeFragment2 owner, JSONObject data,
                          TextView statusView) {
        this.owner         = owner;
        this.historyData   = data;
        this.historyStatus = statusView;
    }
    /**
     * Static accessor that lets the posted runnables reach the handler's private owner.
     */
    static HomeFragment2 getOwner(StatusResponseHandler handler) {
        return handler.owner;
    }
    @Override public void onSuccess(String responseBody) {
        // Posting keeps the TextView update on the thread behind mainHandler rather than the
        // network callback's thread.
        owner.mainHandler.post(
            new StatusResultRunnable(this, responseBody, historyData, historyStatus));
    }
    @Override public void onFailure(String error) {
        owner.mainHandler.post(new StatusErrorRunnable(this));
    }
}
