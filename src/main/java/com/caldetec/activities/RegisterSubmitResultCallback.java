/*
 * Handles the server reply to a registration submit, and both callbacks first re-enable the
 * register button and reset its label. A JSON reply with status 200 shows a toast, starts an
 * activity loaded by a decoded class name and finishes the register screen; any other status shows
 * the server message or a default.
 */
package com.caldetec.activities;

import android.content.Intent;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

final class RegisterSubmitResultCallback implements UploadCallback {
    private final RegisterActivity activity;

    RegisterSubmitResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        this.activity.registerButton.setEnabled(true);
        this.activity.registerButton.setText(StringDecoder.decode(""));
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                ToastUtil.showToast(this.activity, StringDecoder.decode(""));
                RegisterActivity starter = this.activity;
                RegisterActivity context = this.activity;
                java.lang.Class cls;
                try {
                    // NoClassDefFoundError is an Error, so the outer catch of Exception does not
                    // catch it, and a missing class propagates out of onSuccess.
                    cls = java.lang.Class.forName(StringDecoder.decode(""));
                } catch (java.lang.ClassNotFoundException e) {
                    String message = e.getMessage();
                    throw new java.lang.NoClassDefFoundError(message);
                }
                starter.startActivity(new Intent(context, cls));
                this.activity.finish();
            } else {
                ToastUtil.showToast(this.activity, json.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            // This is reached on unparsable JSON, a missing status field or a failure to start the
            // next activity; the button was already restored above.
            ToastUtil.showToast(this.activity, StringDecoder.decode(""));
        }
    }

    @Override
    public final void onFailure(String error) {
        this.activity.registerButton.setEnabled(true);
        this.activity.registerButton.setText(StringDecoder.decode(""));
        // The transport error text is appended to the decoded prefix in the toast.
        ToastUtil.showToast(this.activity, StringDecoder.decode("") + error);
    }
}
