/*
 * Network callback for one member-list request. It posts success or failure onto the activity's
 * handler, tagged with this request's id.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class TransferListCallback implements UploadCallback {
    private final GroupTransferActivity activity;
    /**
     * Compared with activity.searchCount by the posted runnables so that outdated responses can be
     * dropped.
     */
    private final int requestId;

    TransferListCallback(GroupTransferActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    static GroupTransferActivity getActivity(TransferListCallback callback) {
        return callback.activity;
    }

    @Override
    public void onSuccess(String responseBody) {
        activity.handler.post(new TransferListResponseRunnable(this, requestId, responseBody));
    }

    @Override
    public void onFailure(String error) {
        activity.handler.post(new TransferListErrorRunnable(this, requestId));
    }
}
