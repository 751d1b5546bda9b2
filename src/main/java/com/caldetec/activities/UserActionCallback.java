package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

/**
 * 关注/取消关注的请求回调（主线程）：按服务器返回的关注状态更新按钮和粉丝数
 */
final class UserActionCallback implements UploadCallback {
    private final UserProfileActivity activity;

    UserActionCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                boolean follow = json.getJSONObject(StringDecoder.decode(""))
                        .optBoolean(StringDecoder.decode(""), false);
                if (follow != activity.isFollow) {
                    UserProfileActivity.addFanCount(activity, follow ? 1 : -1);
                }
                activity.isFollow = follow;
                UserProfileActivity.updateFollowButton(activity);
                ToastUtil.showToast(activity, StringDecoder.decode(follow ? "" : ""));
            } else {
                ToastUtil.showToast(activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
