package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

// 用户帖子搜索：点赞回调
final class UserPostLikeCallback implements UploadCallback {
    private final UserPostSearchActivity activity;
    private final JSONObject item;
    private final ImageView icon;
    private final TextView label;
    UserPostLikeCallback(UserPostSearchActivity activity, JSONObject item, ImageView icon, TextView label) {
        this.activity = activity; this.item = item;
        this.icon = icon; this.label = label;
    }
    static UserPostSearchActivity getActivity(UserPostLikeCallback callback) {
        return callback.activity;
    }
    @Override public final void onSuccess(String body) { // 处理点赞响应
        activity.mainHandler.post(new UserPostLikeTask(this, body, item, icon, label));
    }
    @Override public final void onFailure(String body) { } // 忽略失败
}
