/*
 * UI-thread task posted by HistoryFetchCallback when a history request fails. It removes the
 * loading header view from the message list and then calls ChatActivity.finishLoadingOlder.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

final class HeaderRemoveTask implements Runnable {

	private final HistoryFetchCallback parent;
	private final LinearLayout header;

	HeaderRemoveTask(HistoryFetchCallback parent, LinearLayout header) {
		this.parent = parent;
		this.header = header;
	}

	@Override
	public final void run() {
		com.caldetec.activities.HistoryFetchCallback.getActivity(parent).messageList.removeHeaderView(header);
		com.caldetec.activities.ChatActivity.finishLoadingOlder(
				com.caldetec.activities.HistoryFetchCallback.getActivity(parent));
	}
}
