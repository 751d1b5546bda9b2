/*
 * Deletes one reply row: it removes the view from the activity's itemContainer, drops the matching
 * JSON object from replyList, and calls onItemsCleared once the container holds no children.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONObject;

final class RemoveViewRunnable implements Runnable {
    private final View view;

    private final LongClickRemoveListener listener;

    private final JSONObject item;

    RemoveViewRunnable(LongClickRemoveListener listener, View view, JSONObject item) {
        this.listener = listener;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void run() {
        LongClickRemoveListener.activityOf(this.listener).itemContainer.removeView(this.view);
        LongClickRemoveListener.activityOf(this.listener).replyList.remove(this.item);
        // Checked after the removal, so deleting the last row triggers the cleared callback in
        // that run.
        if (LongClickRemoveListener.activityOf(this.listener).itemContainer.getChildCount() == 0) {
            PostDetailActivity.onItemsCleared(LongClickRemoveListener.activityOf(this.listener));
        }
    }
}
