/*
 * Applies the server reply to binding an email address on the email settings screen, and
 * re-enables the bind button on every path. With a JSON status of 200 the address is stored in
 * preferences and written into the label after a decoded prefix. The bind form is then hidden and
 * the show button made visible again. Any other status, unparsable JSON or a transport failure
 * only shows a toast.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class EmailBindCallback implements UploadCallback {
    private final EmailSettingActivity activity;
    private final String email;

    EmailBindCallback(EmailSettingActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onSuccess(String response) {
        activity.bindButton.setEnabled(true);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), email);
                activity.emailLabel.setText(StringDecoder.decode("") + email);
                activity.bindLayout.setVisibility(View.GONE);
                activity.showButton.setVisibility(View.VISIBLE);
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
        activity.bindButton.setEnabled(true);
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
