/*
 * UI-thread step after HistoryLoadTask reads older messages from the local store, choosing one of
 * three cases.
 */
package com.caldetec.activities;

import java.util.List;

final class HistoryLoadResultTask implements Runnable {

	private final HistoryLoadTask parent;
	private final List older;
	private final boolean writable;

	HistoryLoadResultTask(HistoryLoadTask parent, List older, boolean writable) {
		this.parent = parent;
		this.older = older;
		this.writable = writable;
	}

	@Override
	public final void run() {
		// Stops at once on a finishing activity, so the views of a closing screen are never
		// touched.
		if (com.caldetec.activities.HistoryLoadTask.getActivity(parent).isFinishing()) {
			return;
		}
		// A page of 10 or more rows counts as full: it is prepended and loading ends. With fewer
		// rows, the writable flag from isEnabled decides the case.
		if (older.size() >= 10) {
			com.caldetec.activities.ChatActivity.prependOlderMessages(com.caldetec.activities.HistoryLoadTask.getActivity(parent), older);
			com.caldetec.activities.ChatActivity.finishLoadingOlder(com.caldetec.activities.HistoryLoadTask.getActivity(parent));
		} else if (writable) {
			if (!older.isEmpty()) {
				com.caldetec.activities.ChatActivity.prependOlderMessages(com.caldetec.activities.HistoryLoadTask.getActivity(parent), older);
			}
			// Setting -1 stops HistoryScrollListener, which only loads while minMessageId is above
			// 0.
			com.caldetec.activities.HistoryLoadTask.getActivity(parent).minMessageId = -1;
			com.caldetec.activities.ChatActivity.addNoMoreHeader(com.caldetec.activities.HistoryLoadTask.getActivity(parent));
			com.caldetec.activities.ChatActivity.finishLoadingOlder(com.caldetec.activities.HistoryLoadTask.getActivity(parent));
		} else {
			// In this case a short page arrived and the room is not enabled. The load moves on to
			// the server, so finishLoadingOlder is left to the server callbacks.
			com.caldetec.activities.ChatActivity.loadOlderFromServer(com.caldetec.activities.HistoryLoadTask.getActivity(parent));
		}
	}
}
