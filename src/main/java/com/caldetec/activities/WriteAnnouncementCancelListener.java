/*
 * Cancel button listener that closes the announcement screen by finishing the activity.
 */
package com.caldetec.activities;

import android.view.View;

final class WriteAnnouncementCancelListener implements View.OnClickListener {
	private final WriteGroupAnnouncementActivity activity;

	WriteAnnouncementCancelListener(WriteGroupAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
