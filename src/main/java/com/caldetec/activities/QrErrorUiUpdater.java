/*
 * Shows the failure state of a QR load on the UI thread. It resets loading, hides the progress bar
 * and shows the refresh view with a fixed message, which QrDetailRefreshClickListener lets the
 * user tap to retry.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class QrErrorUiUpdater implements Runnable {
    private final QrInfoCallback activity;

    QrErrorUiUpdater(QrInfoCallback activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AddFriendQrDetailActivity.resetLoading(QrInfoCallback.getActivity(this.activity));
        QrInfoCallback.getActivity(this.activity).progressBar.setVisibility(View.GONE);
        QrInfoCallback.getActivity(this.activity).refreshView.setText(StringDecoder.decode(""));
        QrInfoCallback.getActivity(this.activity).refreshView.setVisibility(View.VISIBLE);
    }
}
