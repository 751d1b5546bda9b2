/*
 * Handles a nickname upload. On a 200 status, it stores the nickname and an incremented counter in
 * preferences, confirms with a toast and closes the screen. On any other status, an unparsable
 * body or a failed request, it only shows a toast. Both callbacks re-enable the save button first.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

final class EditNicknameCallback implements UploadCallback {

    private final EditNicknameActivity activity;
    private final String nickname;

    EditNicknameCallback(EditNicknameActivity activity, String nickname) {
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    public final void onSuccess(String responseBody) {
        // The button is re-enabled before parsing, so every outcome, including an exception,
        // leaves it usable.
        activity.saveButton.setEnabled(true);
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), nickname);

                // Increment the stored counter
                int current = Preferences.getSavedCount(activity);
                // The value is read from getSavedCount and written back plus one under a decoded
                // key; for example, 2 is stored as 3.
                Preferences.putInt2(activity, StringDecoder.decode(""), current + 1);

                ToastUtil.showToast(activity, StringDecoder.decode(""));
                activity.finish();
            } else {
                // Shows the server's message, or a decoded default when the response has none.
                ToastUtil.showToast(activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        activity.saveButton.setEnabled(true);
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
