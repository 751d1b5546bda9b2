/*
 * Handles the reply to the code request made from the change-password screen. On code 200 it shows
 * a message and starts a countdown with an interval read by JsonConfig. On any other code, a parse
 * error or a network failure it ends the request state and re-enables the send button with its
 * decoded label, so the user can request again.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.JsonConfig;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class ChangePasswordResponseCallback implements UploadCallback {
    private final ChangePasswordActivity activity;

    ChangePasswordResponseCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            JSONObject root = new JSONObject(result);
            if (root.getInt(StringDecoder.decode("")) == 200) {
                // When JsonConfig reports the feature enabled, the message comes from the reply;
                // otherwise a fixed decoded text is shown.
                String message = JsonConfig.isFeatureEnabled(root)
                        ? root.optString(StringDecoder.decode(""))
                        : StringDecoder.decode("");
                ToastUtil.showToast(activity, message);
                // The send button is not re-enabled on this path.
                ChangePasswordActivity.startCountDown(activity, JsonConfig.getRefreshInterval(root));
            } else {
                ChangePasswordActivity.finishCodeRequest(activity);
                activity.sendCodeButton.setEnabled(true);
                activity.sendCodeButton.setText(StringDecoder.decode(""));
                ToastUtil.showToast(activity, root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception ignored) {
            ChangePasswordActivity.finishCodeRequest(activity);
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        // This is the same reset as for a non-200 reply, followed by a generic error toast.
        ChangePasswordActivity.finishCodeRequest(activity);
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(StringDecoder.decode(""));
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
