/*
 * Handles the server reply to a request for a password-reset code. A reply whose status under a
 * decoded key equals 200 shows a message and starts the resend countdown. Any other status, a
 * parse error or a transport failure clears the sending flag, re-enables the send button and
 * resets its label; every case except a parse error also shows a toast.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.JsonConfig;
import com.caldetec.util.ToastUtil;

final class ForgotPasswordCodeCallback implements UploadCallback {

    private final ForgotPasswordActivity activity;

    ForgotPasswordCodeCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                // The message comes from the response only when JsonConfig.isFeatureEnabled
                // accepts the JSON; otherwise a fixed decoded text is shown.
                String message = JsonConfig.isFeatureEnabled(json) ? json.optString(
                        StringDecoder.decode("")) : StringDecoder.decode("");
                ToastUtil.showToast(activity, message);
                // The countdown length in seconds is derived from the same response by
                // JsonConfig.getRefreshInterval before the timer starts.
                int seconds = JsonConfig.getRefreshInterval(json);
                ForgotPasswordActivity.startCountDown(activity, seconds);
            } else {
                ForgotPasswordActivity.clearCodeSending(activity);
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setText(StringDecoder.decode(""));
                String errorMessage = json.optString(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                ToastUtil.showToast(activity, errorMessage);
            }
        } catch (Exception e) {
            // Reached on a malformed body or a missing status field; the button is restored
            // without a toast so the user can try again.
            ForgotPasswordActivity.clearCodeSending(activity);
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        ForgotPasswordActivity.clearCodeSending(activity);
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(StringDecoder.decode(""));
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
