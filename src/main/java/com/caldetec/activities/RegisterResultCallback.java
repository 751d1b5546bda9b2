/*
 * Handles the server reply to a verification-code request. A JSON reply with status 200 shows a
 * message and starts the resend countdown using the interval read from the reply. Any other
 * status, any exception in the try block or a transport failure restores the send button and shows
 * a toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.JsonConfig;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class RegisterResultCallback implements UploadCallback {
    private final RegisterActivity activity;

    RegisterResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // The toast text is taken from the reply only when JsonConfig.isFeatureEnabled
                // accepts the reply; otherwise a fixed decoded message is used.
                String msg = JsonConfig.isFeatureEnabled(json) ?
                        json.optString(StringDecoder.decode("")) : StringDecoder.decode("");
                ToastUtil.showToast(this.activity, msg);
                RegisterActivity.startCountdown(this.activity, JsonConfig.getRefreshInterval(json));
            } else {
                // This is the same recovery as the catch block and onFailure: end code sending,
                // re-enable the button and reset its label, then show the server's message or a
                // decoded default.
                RegisterActivity.endCodeSending(this.activity);
                this.activity.sendCodeButton.setEnabled(true);
                this.activity.sendCodeButton.setText(StringDecoder.decode(""));
                ToastUtil.showToast(this.activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            RegisterActivity.endCodeSending(this.activity);
            this.activity.sendCodeButton.setEnabled(true);
            this.activity.sendCodeButton.setText(StringDecoder.decode(""));
            ToastUtil.showToast(this.activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        RegisterActivity.endCodeSending(this.activity);
        this.activity.sendCodeButton.setEnabled(true);
        this.activity.sendCodeButton.setText(StringDecoder.decode(""));
        ToastUtil.showToast(this.activity, StringDecoder.decode(""));
    }
}
