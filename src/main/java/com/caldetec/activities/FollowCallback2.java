/*
 * Carries the result of a follow request for one post back to the main thread, keeping the item's
 * JSON and the TextView that shows its follow state so FollowSuccessTask can update both; a
 * failure posts FollowFailureTask instead.
 */
package com.caldetec.activities;

import android.widget.TextView;

import org.json.JSONObject;

import com.caldetec.net.UploadCallback;

final class FollowCallback2 implements UploadCallback {

    private final MyPostsActivity activity;
    private final JSONObject item;
    private final TextView textView;

    FollowCallback2(MyPostsActivity activity, JSONObject item, TextView textView) {
        this.activity = activity;
        this.item = item;
        this.textView = textView;
    }

    static MyPostsActivity getActivity(FollowCallback2 callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new FollowSuccessTask(this, result, item, textView));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new FollowFailureTask(this));
    }
}
