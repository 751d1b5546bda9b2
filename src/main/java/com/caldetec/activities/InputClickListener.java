/*
 * Click listener that hides the chat activity's emoji panel on each tap.
 */
package com.caldetec.activities;

import android.view.View;

final class InputClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	InputClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideEmojiPanel();
	}
}
