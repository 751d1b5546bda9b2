/*
 * Handles the submission reply on the UI thread. Status 200 closes the dialog and shows a
 * confirmation. Any other status, or a reply that cannot be parsed, enables the submit button
 * again so the user can retry, and shows either the server's message or a generic one.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class SubmitNumberResultTask
        implements Runnable {

    SubmitNumberResultTask(SubmitNumberCallback submitnumbercallback, String s, Dialog dialog1, TextView textview) {
        owner = submitnumbercallback;
        json = s;
        dialog = dialog1;
        submitButton = textview;
    }

    public final void run() {
        try {
            JSONObject j = new JSONObject(json);
            if (j.getInt(StringDecoder.decode("")) == 200) {
                // Only the success path dismisses the dialog; the button stays disabled there
                // because the dialog is closed.
                dialog.dismiss();
                SubmitNumberClickListener.getActivity(SubmitNumberCallback.getOwner(owner)).showMessage(StringDecoder.decode(""));
            } else {
                submitButton.setEnabled(true);
                submitButton.setText(StringDecoder.decode(""));
                // optString falls back to a fixed text when the reply has no message field.
                SubmitNumberClickListener.getActivity(SubmitNumberCallback.getOwner(owner)).showMessage(j.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception exception) {
            // Bad JSON or a missing status field also enables the button again, so the user can
            // retry.
            submitButton.setEnabled(true);
            submitButton.setText(StringDecoder.decode(""));
            SubmitNumberClickListener.getActivity(SubmitNumberCallback.getOwner(owner)).showMessage(StringDecoder.decode(""));
        }
    }

    private final SubmitNumberCallback owner;
    private final String json;
    private final Dialog dialog;
    private final TextView submitButton;
}
