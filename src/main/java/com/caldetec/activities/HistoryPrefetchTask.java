/*
 * Runnable that HistoryParseTask puts on the network executor after a short page. It calls
 * chatNotifier.enable for the activity's current room, reached through the parent callback.
 */
package com.caldetec.activities;

final class HistoryPrefetchTask implements Runnable {

	private final HistoryParseTask parent;

	HistoryPrefetchTask(HistoryParseTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		com.caldetec.activities.HistoryFetchCallback.getActivity(
				com.caldetec.activities.HistoryParseTask.getParent(parent)).chatNotifier
				.enable(com.caldetec.activities.HistoryFetchCallback.getActivity(
						com.caldetec.activities.HistoryParseTask.getParent(parent)).roomId);
	}
}
