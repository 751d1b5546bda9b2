/*
 * Network callback for a transfer submit. It posts the response body to
 * TransferSubmitResponseRunnable, or a failure to TransferSubmitErrorRunnable, on the activity's
 * handler; the failure text is not passed on.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class TransferSubmitCallback implements UploadCallback {
    private final GroupTransferActivity activity;

    TransferSubmitCallback(GroupTransferActivity activity) {
        this.activity = activity;
    }

    static GroupTransferActivity getActivity(TransferSubmitCallback callback) {
        return callback.activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        activity.handler.post(new TransferSubmitResponseRunnable(this, responseBody));
    }

    @Override
    public void onFailure(String error) {
        activity.handler.post(new TransferSubmitErrorRunnable(this));
    }
}
