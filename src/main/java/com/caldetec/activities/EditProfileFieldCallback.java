/*
 * Handles the response to a profile update that carries a region string and a gender code. On a
 * 200 status, it stores both in preferences, shows them in regionText and genderText, and confirms
 * with a toast. Any other status, a body that fails to parse or a failed request ends in a toast,
 * with nothing stored or shown.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class EditProfileFieldCallback implements UploadCallback {

    private final EditProfileActivity activity;
    private final String value;
    private final int gender;

    EditProfileFieldCallback(EditProfileActivity activity, String value, int gender) {
        this.activity = activity;
        this.value = value;
        this.gender = gender;
    }

    @Override
    public final void onSuccess(String responseBody) {
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), value);
                Preferences.putInt2(activity, StringDecoder.decode(""), gender);
                activity.regionText.setText(value);
                // Gender 1 selects one decoded label; every other value, including 0, selects the
                // other.
                activity.genderText.setText(gender == 1 ? StringDecoder.decode("") : StringDecoder.decode(""));
                ToastUtil.showToast(activity, StringDecoder.decode(""));
            } else {
                // Unlike the other upload callbacks, this one does not show the server's message
                // for other statuses, only a decoded fixed text.
                ToastUtil.showToast(activity, StringDecoder.decode(""));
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
