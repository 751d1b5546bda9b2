/*
 * Moves a like request's outcome onto the UI thread. onSuccess posts a LikeResponseTask to the
 * activity's mainHandler with the body and the item, icon and label this callback was built with.
 * onFailure does nothing, so the views keep their earlier state.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class LikeResponseCallback implements UploadCallback {
    private final SearchActivity activity;
    private final JSONObject item;
    private final ImageView icon;
    private final TextView label;
    LikeResponseCallback(SearchActivity activity, JSONObject item, ImageView icon, TextView label) {
        this.activity = activity; this.item = item;
        this.icon = icon; this.label = label;
    }
    /**
     * Lets LikeResponseTask reach the activity for its toast.
     */
    static SearchActivity getActivity(LikeResponseCallback callback) {
        return callback.activity;
    }
    @Override public final void onSuccess(String body) { // 处理点赞响应
        activity.mainHandler.post(new LikeResponseTask(this, body,
                item, icon, label));
    }
    @Override public final void onFailure(String body) { } // 忽略失败
}
