/*
 * Countdown that blocks resending the reset code. It ticks once per second, writing the whole
 * seconds left into the send button, and on finish clears the sending flag and re-enables the
 * button with its idle label.
 */
package com.caldetec.activities;

import android.os.CountDownTimer;

import com.caldetec.codec.StringDecoder;

final class ForgotPasswordCountdownTimer extends CountDownTimer {

    private final ForgotPasswordActivity activity;

    ForgotPasswordCountdownTimer(ForgotPasswordActivity activity, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms left is shown as 4.
        activity.sendCodeButton.setText((millisUntilFinished / 1000L) + StringDecoder.decode(""));
    }

    @Override
    public final void onFinish() {
        ForgotPasswordActivity.clearCodeSending(activity);
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(StringDecoder.decode(""));
    }
}
