/*
 * Input callback that submits a review for its item and position, passing false and the entered
 * text trimmed of surrounding whitespace.
 */
package com.caldetec.activities;

import com.caldetec.util.InputCallback;

final class AuditTextCallback implements InputCallback {
    private final AuditActivity activity;
    private final int itemId;
    private final int position;

    AuditTextCallback(AuditActivity activity, int itemId, int position) {
        this.activity = activity;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public final void onInput(String input) {
        AuditActivity.submitReview(this.activity, this.itemId, false, input.trim(), this.position);
    }
}
