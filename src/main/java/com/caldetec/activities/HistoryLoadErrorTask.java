/*
 * Failure path for loading older messages: removes the loading header and calls finishLoadingMore.
 * The success path ends with the same two steps, so an error also leaves no header behind.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

final class HistoryLoadErrorTask implements Runnable {
    HistoryLoadErrorTask(HistoryLoadCallback callback, LinearLayout headerView) {
        this.callback = callback;
        this.headerView = headerView;
    }

    @Override
    public final void run() {
        HistoryLoadCallback.getActivity(callback).listView.removeHeaderView(headerView);
        GroupChatActivity.finishLoadingMore(HistoryLoadCallback.getActivity(callback));
    }

    private final HistoryLoadCallback callback;
    private final LinearLayout headerView;
}
