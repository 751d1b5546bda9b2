/*
 * Applies an avatar upload response on the UI thread, storing the returned path in the activity's
 * avatarPath when the status code is 200.
 */
package com.caldetec.activities;

import android.view.View;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupInfoParseTask implements Runnable {
    private final GroupInfoCallback callback;
    private final String response;

    GroupInfoParseTask(GroupInfoCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Upload state ends and the progress view hides before parsing, so both reset even if the
        // body is not valid JSON.
        CreateGroupInfoActivity.finishAvatarUpload(GroupInfoCallback.getActivity(callback));
        GroupInfoCallback.getActivity(callback).uploadingView.setVisibility(View.GONE);
        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt(StringDecoder.decode("")) == HttpURLConnection.HTTP_OK) {
                GroupInfoCallback.getActivity(callback).avatarPath = root.getJSONObject(StringDecoder.decode("")).getString(StringDecoder.decode(""));
            } else {
                // On a non-200 code avatarPath keeps its previous value, and the server message or
                // a decoded fallback is shown.
                ToastUtil.showToast(GroupInfoCallback.getActivity(callback), root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(GroupInfoCallback.getActivity(callback), StringDecoder.decode(""));
        }
        // Runs after every outcome, once avatarPath is final.
        GroupInfoCallback.getActivity(callback).updateSubmitButton();
    }
}
