/*
 * Handles the reply to a code request whose countdown runs on the verify button. On a JSON status
 * of 200, a feature flag in the reply chooses between the reply's own message and a decoded
 * default for the toast. The slot 2 countdown then starts with the interval the reply supplies.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.JsonConfig;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class EmailCodeResendCallback implements UploadCallback {
    private final EmailSettingActivity activity;

    EmailCodeResendCallback(EmailSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(activity, JsonConfig.isFeatureEnabled(json)
                        ? json.optString(StringDecoder.decode("")) : StringDecoder.decode(""));
                EmailSettingActivity.startCountDown(activity, 2, JsonConfig.getRefreshInterval(json));
            } else {
                // A non-200 status, bad JSON and a transport failure each clear the verifying flag
                // and restore the verify button so it can be pressed again; bad JSON alone shows
                // no toast.
                EmailSettingActivity.clearVerifying(activity);
                activity.verifyButton.setEnabled(true);
                activity.verifyButton.setText(StringDecoder.decode(""));
                ToastUtil.showToast(activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            EmailSettingActivity.clearVerifying(activity);
            activity.verifyButton.setEnabled(true);
            activity.verifyButton.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        EmailSettingActivity.clearVerifying(activity);
        activity.verifyButton.setEnabled(true);
        activity.verifyButton.setText(StringDecoder.decode(""));
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
