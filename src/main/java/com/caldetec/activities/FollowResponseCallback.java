/*
 * Moves the outcome of a follow request onto the UI thread through the activity's mainHandler.
 * Success posts FollowResponseTask2 with the body, the result's JSON item and its label, and
 * failure posts FollowErrorTask2.
 */
package com.caldetec.activities;

import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

// 关注回调
final class FollowResponseCallback implements UploadCallback {
    private final SearchActivity activity;
    private final JSONObject item;
    private final TextView label;
    FollowResponseCallback(SearchActivity activity, JSONObject item, TextView label) {
        this.activity = activity; this.item = item; this.label = label;
    }
    /**
     * Static accessor the posted tasks use to reach the activity for their toasts.
     */
    static SearchActivity getActivity(FollowResponseCallback callback) {
        return callback.activity;
    }
    @Override public final void onSuccess(String body) { // 关注响应成功
        activity.mainHandler.post(new FollowResponseTask2(this, body, item, label));
    }
    @Override public final void onFailure(String body) { // 关注失败
        activity.mainHandler.post(new FollowErrorTask2(this));
    }
}
