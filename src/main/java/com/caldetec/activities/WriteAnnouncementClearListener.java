/*
 * Click listener that clears the image chosen for the announcement through the activity.
 */
package com.caldetec.activities;

import android.view.View;

final class WriteAnnouncementClearListener implements View.OnClickListener {
	private final WriteGroupAnnouncementActivity activity;

	WriteAnnouncementClearListener(WriteGroupAnnouncementActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.clearSelectedImage();
	}
}
