/*
 * Runnable that hands a captured chat id and record list to the activity's
 * chatNotifier.saveRecords when run, so the write can be queued on any executor.
 */
package com.caldetec.activities;

import java.util.List;

final class AdapterUpdateTask implements Runnable {

	private final ChatActivity activity;
	private final int chatId;
	private final List toInsert;

	AdapterUpdateTask(ChatActivity activity, int chatId, List toInsert) {
		this.activity = activity;
		this.chatId = chatId;
		this.toInsert = toInsert;
	}

	@Override
	public final void run() {
		activity.chatNotifier.saveRecords(chatId, toInsert);
	}
}
