package com.caldetec.activities;

import android.os.CountDownTimer;

import com.caldetec.codec.StringDecoder;

final class EmailCodeCountDownTimer extends CountDownTimer {
    private final EmailSettingActivity activity;
    // 1 drives the send-code button, any other value the resend-code button.
    private final int slot;

    EmailCodeCountDownTimer(EmailSettingActivity activity, long millisInFuture, int slot) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.slot = slot;
    }

    @Override
    public final void onFinish() {
        if (slot == 1) {
            EmailSettingActivity.resetSendCode(activity);
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setText(StringDecoder.decode(""));
        } else {
            EmailSettingActivity.resetResendCode(activity);
            activity.resendCodeButton.setEnabled(true);
            activity.resendCodeButton.setText(StringDecoder.decode(""));
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        String nextText = new StringBuffer().append(millisUntilFinished / 1000).append(StringDecoder.decode("")).toString();
        if (slot == 1) {
            activity.sendCodeButton.setText(nextText);
        } else {
            activity.resendCodeButton.setText(nextText);
        }
    }
}
