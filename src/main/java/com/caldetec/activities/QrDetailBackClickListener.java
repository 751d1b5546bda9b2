/*
 * Click handler that closes the QR detail screen by finishing the AddFriendQrDetailActivity it
 * holds.
 */
package com.caldetec.activities;

import android.view.View;

final class QrDetailBackClickListener implements View.OnClickListener {
    private final AddFriendQrDetailActivity activity;

    QrDetailBackClickListener(AddFriendQrDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
