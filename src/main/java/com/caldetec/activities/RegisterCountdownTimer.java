/*
 * Countdown on the send-code button that runs after a code request. Each one-second tick writes
 * the remaining whole seconds plus a decoded suffix; when it finishes, it calls endCodeSending,
 * re-enables the button and restores the label.
 */
package com.caldetec.activities;

import android.os.CountDownTimer;

import com.caldetec.codec.StringDecoder;

final class RegisterCountdownTimer extends CountDownTimer {
    private final RegisterActivity activity;

    RegisterCountdownTimer(RegisterActivity activity, long totalMs) {
        super(totalMs, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4500 ms left shows 4.
        this.activity.sendCodeButton.setText(
                (millisUntilFinished / 1000L) + StringDecoder.decode(""));
    }

    @Override
    public final void onFinish() {
        RegisterActivity.endCodeSending(this.activity);
        this.activity.sendCodeButton.setEnabled(true);
        this.activity.sendCodeButton.setText(StringDecoder.decode(""));
    }
}
