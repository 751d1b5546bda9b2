/*
 * Submit button listener that asks the activity to send the announcement.
 */
package com.caldetec.activities;

import android.view.View;

final class WriteAnnouncementSubmitListener implements View.OnClickListener {
	private final WriteGroupAnnouncementActivity activity;

	WriteAnnouncementSubmitListener(WriteGroupAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.submitAnnouncement();
	}
}
