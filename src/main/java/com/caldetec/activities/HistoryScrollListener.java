/*
 * Scroll listener that starts loading older messages from the local database when the top of the
 * list comes into view.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener {

	private final ChatActivity activity;

	HistoryScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads only when item 0 or 1 is first visible, the list has rows, no older load is
		// running, firstLoad is false, and minMessageId is above 0. A value of -1 means no older
		// messages are left.
		if (firstVisibleItem <= 1 && totalItemCount > 0 && !activity.loadingOlder && !activity.firstLoad
				&& activity.minMessageId > 0) {
			com.caldetec.activities.ChatActivity.loadOlderFromDatabase(activity);
		}
	}
}
