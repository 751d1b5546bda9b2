/*
 * Click listener that forwards every tap to ChatActivity.openImagePicker for the activity it was
 * built with.
 */
package com.caldetec.activities;

import android.view.View;

final class AttachClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	AttachClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.caldetec.activities.ChatActivity.openImagePicker(activity);
	}
}
