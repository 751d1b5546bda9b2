/*
 * Task that calls loadQrCode on its AddFriendQrDetailActivity when run, for posting to a handler.
 */
package com.caldetec.activities;

final class QrDetailRefreshRunnable implements Runnable {
    private final AddFriendQrDetailActivity activity;

    QrDetailRefreshRunnable(AddFriendQrDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.loadQrCode();
    }
}
