/*
 * Countdown on ChangePasswordActivity's send-code button that ticks once per second. When it ends,
 * it calls finishCodeRequest, re-enables the button and sets a decoded label.
 */
package com.caldetec.activities;

import android.os.CountDownTimer;

final class CodeCountdownTimer extends CountDownTimer {

	private final ChangePasswordActivity activity;

	CodeCountdownTimer(ChangePasswordActivity activity, long millis) {
		super(millis, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		com.caldetec.activities.ChangePasswordActivity.finishCodeRequest(activity);
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText(com.caldetec.codec.StringDecoder.decode(""));
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59400 ms left shows 59 followed by a decoded suffix.
		activity.sendCodeButton.setText(millisUntilFinished / 1000
				+ com.caldetec.codec.StringDecoder.decode(""));
	}
}
