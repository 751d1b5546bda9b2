/*
 * Handles the reply to a password-reset submission. The reset button is re-enabled and relabelled
 * before the response is inspected, so every outcome leaves it usable. A decoded status of 200
 * shows a confirmation toast and closes the activity, any other status toasts the server message
 * or a fallback, and parse or transport errors toast a fixed text.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

final class ForgotPasswordResetCallback implements UploadCallback {

    private final ForgotPasswordActivity activity;

    ForgotPasswordResetCallback(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.resetButton.setEnabled(true);
        activity.resetButton.setText(StringDecoder.decode(""));
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(activity, StringDecoder.decode(""));
                activity.finish();
            } else {
                String responseMessage = json.optString(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                ToastUtil.showToast(activity, responseMessage);
            }
        } catch (Exception e) {
            // Reached for a non-JSON body or a missing status field.
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        activity.resetButton.setEnabled(true);
        activity.resetButton.setText(StringDecoder.decode(""));
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
