/*
 * Click listener that toggles the chat activity's emoji panel through
 * ChatActivity.toggleEmojiPanel on every tap.
 */
package com.caldetec.activities;

import android.view.View;

final class EmojiClickListener implements View.OnClickListener {

	private final ChatActivity activity;

	EmojiClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		com.caldetec.activities.ChatActivity.toggleEmojiPanel(activity);
	}
}
