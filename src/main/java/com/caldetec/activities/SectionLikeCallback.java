/*
 * Receives the result of a like request and hands successful responses to
 * SectionLikeResultRunnable through the activity's mainHandler, so the view changes run on that
 * handler's thread. Failures are dropped, which leaves the icon, the label and the stored JSON
 * unchanged.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class SectionLikeCallback implements UploadCallback {
    private final SectionDetailActivity activity;
    /**
     * A one-element array, so the like state is shared with the result runnable and with whoever
     * created this callback, and can be changed by either.
     */
    private final boolean[] liked;
    private final JSONObject json;
    private final ImageView icon;
    private final TextView label;

    SectionLikeCallback(SectionDetailActivity activity, boolean[] liked, JSONObject json, ImageView icon, TextView label) {
        this.activity = activity;
        this.liked = liked;
        this.json = json;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public void onSuccess(String response) {
        activity.mainHandler.post(new SectionLikeResultRunnable(this, response, liked, json, icon, label));
    }

    @Override
    public void onFailure(String error) {
        // no-op
    }
}
