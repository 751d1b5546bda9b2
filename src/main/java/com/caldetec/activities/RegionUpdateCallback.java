package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

/** 保存地区的结果：成功时存下地区并显示在地区一栏。 */
final class RegionUpdateCallback implements UploadCallback {
    private final EditProfileActivity activity;
    private final String region;

    RegionUpdateCallback(EditProfileActivity activity, String region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), region);
                activity.regionText.setText(region);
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
