/*
 * Receives the reply to a like request for one item. It forwards the reply, the item's JSON and
 * its icon and count views to a LikeStateUpdater on the activity's main handler.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class LikeStateCallback implements UploadCallback {

    private final UserProfileActivity activity;
    private final JSONObject info;
    private final ImageView icon;
    private final TextView countView;

    LikeStateCallback(UserProfileActivity activity,
                      JSONObject info,
                      ImageView icon,
                      TextView countView) {

        this.activity = activity;
        this.info = info;
        this.icon = icon;
        this.countView = countView;
    }

    static UserProfileActivity getActivity(LikeStateCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.mainHandler.post(
                new LikeStateUpdater(this, response, info, icon, countView)
        );
    }

    /**
     * Failures are ignored, so the icon, count and item JSON keep their previous state.
     */
    @Override
    public final void onFailure(String error) {
    }
}
