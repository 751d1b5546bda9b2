/*
 * Callback for a user request. A successful reply is parsed on the UI thread by ProfileInfoParser,
 * and a failure does nothing, so the activity's flags keep their values.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ProfileInfoCallback2 implements UploadCallback {

	private final ChatActivity activity;

	ProfileInfoCallback2(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String result) {
		activity.runOnUiThread(new ProfileInfoParser(this, result));
	}

	@Override
	public final void onFailure(String error) {
	}

	static ChatActivity getActivity(ProfileInfoCallback2 cb) { return cb.activity; }
}
