/*
 * Applies a parsed QR result on the UI thread. Loading is reset and the progress bar is hidden in
 * every case. A failure shows the refresh view with a fixed message. A success shows the bitmap,
 * fills the name and the count only when they are present, and schedules the activity's timeout
 * task for the expiry time.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class QrInfoUiUpdater implements Runnable {
    private final QrInfoCallback activity;
    private final boolean success;
    private final Bitmap avatar;
    private final String nickname;
    private final int fansCount;
    private final long expireTime;

    QrInfoUiUpdater(QrInfoCallback activity, boolean success, Bitmap avatar, String nickname, int fansCount, long expireTime) {
        this.activity = activity;
        this.success = success;
        this.avatar = avatar;
        this.nickname = nickname;
        this.fansCount = fansCount;
        this.expireTime = expireTime;
    }

    @Override
    public final void run() {
        AddFriendQrDetailActivity.resetLoading(QrInfoCallback.getActivity(this.activity));
        QrInfoCallback.getActivity(this.activity).progressBar.setVisibility(View.GONE);
        if (!this.success) {
            QrInfoCallback.getActivity(this.activity).refreshView.setText(StringDecoder.decode(""));
            QrInfoCallback.getActivity(this.activity).refreshView.setVisibility(View.VISIBLE);
            return;
        }
        // The field named avatar holds the QR bitmap built by QrInfoCallback.
        QrInfoCallback.getActivity(this.activity).qrImageView.setImageBitmap(this.avatar);
        if (!TextUtils.isEmpty(this.nickname)) {
            QrInfoCallback.getActivity(this.activity).nameView.setText(this.nickname);
        }
        // A count of 0 leaves whatever text the view already has.
        if (this.fansCount > 0) {
            QrInfoCallback.getActivity(this.activity).userIdView.setText(StringDecoder.decode("") + this.fansCount);
        }
        if (this.expireTime > 0L) {
            // reload when the code expires, but not sooner than in 3 seconds
            long remaining = this.expireTime * 1000L - System.currentTimeMillis();
            // expireTime is read as epoch seconds, so an expiry 1.5 s away, or one already past,
            // becomes a 3000 ms delay.
            if (remaining < 3000L) {
                remaining = 3000L;
            }
            QrInfoCallback.getActivity(this.activity).timeoutHandler.postDelayed(QrInfoCallback.getActivity(this.activity).timeoutTask, remaining);
        }
    }
}
