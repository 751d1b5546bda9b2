/*
 * Background read for the current room: cached messages from chatNotifier.loadRecords with count
 * as the limit, and the stored offset from getState. Both go to the UI thread as a
 * MessageLoadResultTask.
 */
package com.caldetec.activities;

import java.util.List;

final class MessageLoadTask implements Runnable {

	private final ChatActivity activity;
	private final int count;

	MessageLoadTask(ChatActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public final void run() {
		List cached = activity.chatNotifier.loadRecords(activity.roomId, this.count);
		int offset = activity.chatNotifier.getState(activity.roomId);
		activity.runOnUiThread(new MessageLoadResultTask(this, offset, cached));
	}

	static ChatActivity getActivity(MessageLoadTask t) { return t.activity; }
}
