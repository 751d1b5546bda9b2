/*
 * Handles the change-password reply. The submit button is re-enabled on every outcome. A 200
 * status shows a decoded toast and closes the screen, while other statuses show a message field
 * from the reply, or a decoded fallback when it is absent.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.net.UploadCallback;
import com.caldetec.util.ToastUtil;

final class PasswordChangeCallback implements UploadCallback {

	private final ChangePasswordActivity activity;

	PasswordChangeCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		activity.submitButton.setEnabled(true);
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.getInt(com.caldetec.codec.StringDecoder.decode("")) == 200) {
				ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
				activity.finish();
			} else {
				ToastUtil.showToast(activity,
						obj.optString(com.caldetec.codec.StringDecoder.decode(""),
								com.caldetec.codec.StringDecoder.decode("")));
			}
		} catch (Exception e) {
			// An unparseable reply, like a network failure, ends in a decoded toast and leaves the
			// screen open.
			ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
		}
	}

	@Override
	public final void onFailure(String error) {
		activity.submitButton.setEnabled(true);
		ToastUtil.showToast(activity, com.caldetec.codec.StringDecoder.decode(""));
	}
}
