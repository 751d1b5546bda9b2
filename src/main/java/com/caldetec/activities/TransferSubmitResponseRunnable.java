/*
 * Handles a transfer submit response on the activity's handler: it clears the busy state, then
 * parses the body and branches on the status code.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class TransferSubmitResponseRunnable implements Runnable {
    private final TransferSubmitCallback callback;
    private final String responseBody;

    TransferSubmitResponseRunnable(TransferSubmitCallback callback, String responseBody) {
        this.callback = callback;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // The busy state is cleared first, whatever the outcome and even while finishing.
        callback.getActivity(callback).resetBusy();
        if (callback.getActivity(callback).isFinishing()){
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            // On 200 the result is set to RESULT_OK before finish, so the starting activity
            // receives it. Other codes show the server's message, or a default, and keep the
            // screen open.
            if (json.getInt(StringDecoder.decode("")) == 200){
                ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(""));
                callback.getActivity(callback).setResult(android.app.Activity.RESULT_OK);
                callback.getActivity(callback).finish();
            } else {
                ToastUtil.showToast(callback.getActivity(callback), json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e){
            // A body that does not parse, or has no code key, shows a generic toast and leaves the
            // screen open.
            ToastUtil.showToast(callback.getActivity(callback), StringDecoder.decode(""));
        }
    }
}
