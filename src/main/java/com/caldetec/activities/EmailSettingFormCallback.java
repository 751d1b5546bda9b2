/*
 * Moves the email settings screen from the verification form to the bind form when the server
 * answers with status 200, by hiding the verification layout and showing the bind layout. Any
 * other status shows the server message or a decoded default. Bad JSON or a transport failure
 * shows a fixed toast and leaves the layouts unchanged.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class EmailSettingFormCallback implements UploadCallback {
    private final EmailSettingActivity activity;

    EmailSettingFormCallback(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                activity.verifyLayout.setVisibility(View.GONE);
                activity.bindLayout.setVisibility(View.VISIBLE);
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
