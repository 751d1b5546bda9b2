/*
 * Network callback for loading older messages that carries the loading header view to whichever
 * task it posts on the activity's UI thread. Success posts HistoryLoadTask2 and failure posts
 * HistoryLoadErrorTask. Both tasks remove that same header from the list.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import com.caldetec.net.UploadCallback;

final class HistoryLoadCallback implements UploadCallback {
    HistoryLoadCallback(GroupChatActivity activity, LinearLayout headerView) {
        this.activity = activity;
        this.headerView = headerView;
    }

    static GroupChatActivity getActivity(HistoryLoadCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String responseJson) {
        activity.runOnUiThread(new HistoryLoadTask2(this, headerView, responseJson));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new HistoryLoadErrorTask(this, headerView));
    }

    private final LinearLayout headerView;
    private final GroupChatActivity activity;
}
