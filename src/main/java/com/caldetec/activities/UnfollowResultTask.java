/*
 * Removes the unfollowed user's row on the main thread and shows the empty view once no rows
 * remain.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class UnfollowResultTask implements Runnable {
    private final UnfollowCallback callback;
    private final int position;

    UnfollowResultTask(UnfollowCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        // Removal happens only when the stored position is still inside the list; position 4 with
        // 4 items is skipped. Removing by index shifts every later row up by one.
        if (position < UnfollowRequest.getActivity(UnfollowCallback.getRequest(callback)).followList.size()) {
            UnfollowRequest.getActivity(UnfollowCallback.getRequest(callback)).followList.remove(position);
            UnfollowRequest.getActivity(UnfollowCallback.getRequest(callback)).adapter.notifyDataSetChanged();
        }
        // The empty check runs even when nothing was removed, and it uses a fixed decoded message
        // instead of the keyword-based text set by the load task.
        if (UnfollowRequest.getActivity(UnfollowCallback.getRequest(callback)).followList.isEmpty()) {
            UnfollowRequest.getActivity(UnfollowCallback.getRequest(callback)).emptyView.setText(
                StringDecoder.decode(""));
            UnfollowRequest.getActivity(UnfollowCallback.getRequest(callback)).emptyView.setVisibility(View.VISIBLE);
        }
    }
}
