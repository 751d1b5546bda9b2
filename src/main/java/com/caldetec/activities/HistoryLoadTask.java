/*
 * Background read of older messages for the current room. It takes a range from chatNotifier by
 * offset and limit, checks isEnabled, and posts both results to the UI thread as a
 * HistoryLoadResultTask.
 */
package com.caldetec.activities;

import java.util.List;

final class HistoryLoadTask implements Runnable {

	private final ChatActivity activity;
	private final int offset;
	private final int limit;

	HistoryLoadTask(ChatActivity activity, int offset, int limit) {
		this.activity = activity;
		this.offset = offset;
		this.limit = limit;
	}

	@Override
	public final void run() {
		List older = activity.chatNotifier.loadRecordsByRange(activity.roomId, offset, this.limit);
		boolean writable = activity.chatNotifier.isEnabled(activity.roomId);
		activity.runOnUiThread(new HistoryLoadResultTask(this, older, writable));
	}

	static ChatActivity getActivity(HistoryLoadTask t) { return t.activity; }
}
