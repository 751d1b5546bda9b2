/*
 * Runs the per-second countdown on one of the email settings screen's code buttons after a code
 * has been requested. The slot chosen at construction decides whether each tick and the finish
 * update the refresh button or the verify button.
 */
package com.caldetec.activities;

import android.os.CountDownTimer;

import com.caldetec.codec.StringDecoder;

final class EmailCodeCountDownTimer extends CountDownTimer {
    private final EmailSettingActivity activity;
    // 1 drives the old-email code button, any other value the new-email code button.
    private final int slot;

    EmailCodeCountDownTimer(EmailSettingActivity activity, long millisInFuture, int slot) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onFinish() {
        // On finish, the matching busy flag is cleared before the button is re-enabled and its
        // label restored.
        if (slot == 1) {
            EmailSettingActivity.clearRefreshing(activity);
            activity.refreshButton.setEnabled(true);
            activity.refreshButton.setText(StringDecoder.decode(""));
        } else {
            EmailSettingActivity.clearVerifying(activity);
            activity.verifyButton.setEnabled(true);
            activity.verifyButton.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 59400 ms left displays 59 followed by the decoded
        // suffix.
        String nextText = (millisUntilFinished / 1000) + StringDecoder.decode("");
        if (slot == 1) {
            activity.refreshButton.setText(nextText);
        } else {
            activity.verifyButton.setText(nextText);
        }
    }
}
