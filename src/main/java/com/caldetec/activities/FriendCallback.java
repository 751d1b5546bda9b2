/*
 * Carries the network result of a follow request back to AddFriendActivity's handler. Success
 * posts a FriendResponseTask that holds the row's JSON item and its action TextView, so that task
 * can update both. Failure posts a FriendFailureTask, which only shows a toast.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class FriendCallback implements UploadCallback {
    private final AddFriendActivity activity;
    private final JSONObject json;
    private final TextView textView;

    FriendCallback(AddFriendActivity activity, JSONObject json, TextView textView) {
        this.activity = activity;
        this.json = json;
        this.textView = textView;
    }

    /**
     * Static accessor that the posted tasks use to reach the activity for their toasts.
     */
    static AddFriendActivity getActivity(FriendCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String body) {
        activity.handler.post(new FriendResponseTask(this, body, json, textView));
    }

    @Override
    public final void onFailure(String error) {
        activity.handler.post(new FriendFailureTask(this));
    }
}
