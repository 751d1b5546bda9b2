/*
 * Handles the server reply to an avatar upload for the profile editor. The reply is parsed as
 * JSON, and when its status field is 200 the nested image URL is stored in preferences, drawn into
 * the activity's avatar view as a circle and confirmed with a toast. Any other status shows the
 * server's message, or a decoded fallback when that message is absent.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.ImageLoader;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class AvatarUploadCallback implements UploadCallback {
    private final EditProfileActivity activity;

    AvatarUploadCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A body that is not JSON, or a reply missing a required field, lands in the catch
            // below, which appends the exception message to a decoded prefix.
            if (json.getInt(StringDecoder.decode("")) == 200) {
                String avatarUrl = json.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
                Preferences.putString2(activity, StringDecoder.decode(""), avatarUrl);
                ImageLoader.displayCircleResource(avatarUrl, activity.avatarView, R.drawable.default_avatar);
                ToastUtil.showToast(activity, StringDecoder.decode(""));
            } else {
                ToastUtil.showToast(activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode("") + e.getMessage());
        }
    }

    @Override
    public final void onFailure(String error) {
        ToastUtil.showToast(activity, StringDecoder.decode("") + error);
    }
}
