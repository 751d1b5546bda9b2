/*
 * Completes a signature save started from the signature editor. The submit button is re-enabled
 * first on both success and failure, so the user can try again. Only a reply whose JSON status is
 * 200 stores the captured signature in preferences and closes the screen. Other statuses, bad JSON
 * and transport failures leave the screen open and show a toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class EditSignatureCallback implements UploadCallback {
    private final EditSignatureActivity activity;
    /**
     * Text that was sent with the request, kept so it can be stored locally once the server
     * accepts it.
     */
    private final String signature;

    EditSignatureCallback(EditSignatureActivity activity, String signature) {
        this.activity = activity;
        this.signature = signature;
    }

    @Override
    public final void onSuccess(String response) {
        activity.submitButton.setEnabled(true);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                Preferences.putString2(activity, StringDecoder.decode(""), signature);
                ToastUtil.showToast(activity, StringDecoder.decode(""));
                activity.finish();
            } else {
                ToastUtil.showToast(activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        activity.submitButton.setEnabled(true);
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
