/*
 * Confirmation callback that resubmits a review for its item and list position, passing true and
 * an empty text to AuditActivity.submitReview.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class AuditRetryCallback implements ActionCallback {
    private final AuditActivity activity;
    private final int itemId;
    private final int position;

    AuditRetryCallback(AuditActivity activity, int itemId, int position) {
        this.activity = activity;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public final void onConfirm() {
        AuditActivity.submitReview(this.activity, this.itemId, true, "", this.position);
    }
}
