/*
 * Handles a profile request response on the UI thread: it ends the request, then parses the body
 * as JSON and branches on the status code.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class ProfileRequestResponseRunnable implements Runnable {
    private final ProfileRequestCallback callback;
    private final String responseBody;
    private final boolean showSuccess;

    ProfileRequestResponseRunnable(ProfileRequestCallback callback, String responseBody, boolean showSuccess) {
        this.callback = callback;
        this.responseBody = responseBody;
        this.showSuccess = showSuccess;
    }

    @Override
    public void run() {
        // finishRequest runs before parsing, so it also happens when the body is not valid JSON.
        callback.getActivity(callback).finishRequest();
        try {
            JSONObject json = new JSONObject(responseBody);
            // Code 200 shows a toast chosen by showSuccess; any other code goes to onToggleFailed
            // with the server's message, or with a default when that key is missing.
            if (json.getInt(StringDecoder.decode("")) == 200){
                ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(showSuccess ? "" : ""));
            } else {
                callback.getActivity(callback).onToggleFailed(json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e){
            // Invalid JSON or a missing code key ends up here and is reported as a generic
            // failure.
            callback.getActivity(callback).onToggleFailed(StringDecoder.decode(""));
        }
    }
}
