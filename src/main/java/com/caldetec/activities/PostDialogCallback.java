/*
 * Upload callback for a request made from a dialog. A successful reply is posted to the activity's
 * handler together with the dialog and its container, and PostDetailActivity.handleDialogResponse
 * then processes it.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.caldetec.net.UploadCallback;

final class PostDialogCallback
        implements UploadCallback {

    PostDialogCallback(PostDetailActivity postdetailactivity, LinearLayout linearlayout, Dialog dialog1) {
        activity = postdetailactivity;
        container = linearlayout;
        dialog = dialog1;
    }

    public final void onSuccess(String json) {
        activity.handler.post(new PostDialogTask(this, container, dialog, json));
    }

    /**
     * Failures are ignored, so the dialog stays as it is and no message appears.
     */
    public final void onFailure(String msg) {
    }

    static PostDetailActivity getActivity(PostDialogCallback callback) {
        return callback.activity;
    }

    private final PostDetailActivity activity;
    private final LinearLayout container;
    private final Dialog dialog;
}
