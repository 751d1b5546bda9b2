package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

/** 保存生日的结果：成功时存下生日与是否公开，并显示在生日一栏。 */
final class BirthdayUpdateCallback implements UploadCallback {
    private final EditProfileActivity activity;
    private final String birthday;
    private final int visibility;

    BirthdayUpdateCallback(EditProfileActivity activity, String birthday, int visibility) {
        this.activity = activity;
        this.birthday = birthday;
        this.visibility = visibility;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), birthday);
                Preferences.putInt2(activity, StringDecoder.decode(""), visibility);
                activity.birthdayText.setText(birthday);
                ToastUtil.showToast(activity, StringDecoder.decode(""));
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
