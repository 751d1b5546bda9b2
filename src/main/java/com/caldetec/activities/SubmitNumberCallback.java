/*
 * Upload callback for the number submission. Both outcomes are moved onto the UI thread with
 * runOnUiThread: SubmitNumberResultTask handles a reply and SubmitNumberErrorTask handles a
 * failure. Each task is given the dialog or the submit button it needs to update.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

final class SubmitNumberCallback
        implements UploadCallback {

    SubmitNumberCallback(SubmitNumberClickListener submitnumberclicklistener, Dialog dialog1, TextView textview) {
        owner = submitnumberclicklistener;
        dialog = dialog1;
        submitButton = textview;
    }

    public final void onSuccess(String json) {
        SubmitNumberClickListener.getActivity(owner).runOnUiThread(new SubmitNumberResultTask(this, json, dialog, submitButton));
    }

    public final void onFailure(String msg) {
        SubmitNumberClickListener.getActivity(owner).runOnUiThread(new SubmitNumberErrorTask(this, submitButton));
    }

    /**
     * This accessor lets the tasks go back to the click listener and from there to the activity.
     */
    static SubmitNumberClickListener getOwner(SubmitNumberCallback callback) {
        return callback.owner;
    }

    private final SubmitNumberClickListener owner;
    private final Dialog dialog;
    private final TextView submitButton;
}
