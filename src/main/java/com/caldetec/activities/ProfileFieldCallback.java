/*
 * Applies the reply to a nickname change from the profile editor. Only a JSON status of 200 stores
 * the nickname captured at construction in preferences, shows it in the nickname text and confirms
 * with a toast. Another status shows the server message or a decoded default. Unparsable JSON or a
 * transport failure shows a fixed toast without touching stored data.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class ProfileFieldCallback implements UploadCallback {
    private final EditProfileActivity activity;
    private final String nickname;

    ProfileFieldCallback(EditProfileActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), nickname);
                activity.nicknameText.setText(nickname);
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
