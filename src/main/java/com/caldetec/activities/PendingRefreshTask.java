/*
 * Runnable that reconnects the chat socket only while the activity's socketActive flag is still
 * set.
 */
package com.caldetec.activities;

final class PendingRefreshTask implements Runnable {

	private final ChatActivity activity;

	PendingRefreshTask(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.socketActive) {
			activity.connectSocket();
		}
	}
}
