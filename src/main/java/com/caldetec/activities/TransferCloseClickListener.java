/*
 * Closes GroupTransferActivity when the attached view is clicked, without setting a result here.
 */
package com.caldetec.activities;

import android.view.View;

final class TransferCloseClickListener implements View.OnClickListener {
    private final GroupTransferActivity activity;

    TransferCloseClickListener(GroupTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
