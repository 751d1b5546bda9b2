/*
 * Upload callback for the announcement screen that passes both outcomes to the activity's UI
 * thread as Runnables; success carries the raw response JSON and failure drops the message.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class AnnouncementCallback implements UploadCallback {
	private final WriteGroupAnnouncementActivity activity;

	AnnouncementCallback(WriteGroupAnnouncementActivity activity) {
		this.activity = activity;
	}

	static WriteGroupAnnouncementActivity getActivity(AnnouncementCallback callback) {
		return callback.activity;
	}

	@Override
	public final void onSuccess(String responseJson) {
		activity.runOnUiThread(new AnnouncementResultTask(this, responseJson));
	}

	@Override
	public final void onFailure(String message) {
		activity.runOnUiThread(new AnnouncementHideTask(this));
	}
}
