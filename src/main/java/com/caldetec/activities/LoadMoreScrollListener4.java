/*
 * Scroll listener that asks the activity to load older messages when the top of the list comes
 * into view.
 */
package com.caldetec.activities;

import android.widget.AbsListView;

final class LoadMoreScrollListener4 implements AbsListView.OnScrollListener {
    LoadMoreScrollListener4(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers only when the first visible row is 0 or 1, the list is non-empty, no load is
        // running, hasMore is false and oldestMessageId is positive; -1 turns it off.
        if (firstVisibleItem <= 1 && totalItemCount > 0 && !activity.loadingMore && !activity.hasMore && activity.oldestMessageId > 0) {
            GroupChatActivity.loadOlderMessages(activity);
        }
    }

    private final GroupChatActivity activity;
}
