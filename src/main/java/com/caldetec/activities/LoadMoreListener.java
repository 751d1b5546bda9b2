/*
 * Image-load callback that scrolls to the bottom only when the user is already near the end. With
 * 20 items, the last visible position must be 18 or higher.
 */
package com.caldetec.activities;

import com.caldetec.adapter.ImageLoadCallback;

final class LoadMoreListener implements ImageLoadCallback {

	private final ChatActivity activity;

	LoadMoreListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoaded() {
		if (activity.messageList.getLastVisiblePosition() >= activity.adapter.getCount() - 2) {
			activity.scrollToBottom();
		}
	}
}
