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
        HistoryLoadCallback.getActivity(callback).onHistoryLoaded();
    }

    private final HistoryLoadCallback callback;
    private final LinearLayout headerView;
}
