/*
 * On a long press, opens the activity's item menu with the stored position, title and type. It
 * passes a RemoveViewRunnable that knows which row view and JSON item to drop.
 */
package com.caldetec.activities;

import android.view.View;

import org.json.JSONObject;

final class LongClickRemoveListener implements View.OnLongClickListener {
    private final int position;

    private final String title;

    private final String type;

    private final PostDetailActivity activity;

    private final View itemView;

    private final JSONObject item;

    LongClickRemoveListener(PostDetailActivity activity, int position, String title, String type, View itemView, JSONObject item) {
        this.activity = activity;
        this.position = position;
        this.title = title;
        this.type = type;
        this.itemView = itemView;
        this.item = item;
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows on release.
     */
    @Override
    public final boolean onLongClick(View view) {
        PostDetailActivity.showItemMenu(this.activity, this.position, this.title, this.type, new RemoveViewRunnable(this, this.itemView, this.item));
        return true;
    }

    /**
     * Lets RemoveViewRunnable reach the activity's container and list.
     */
    static PostDetailActivity activityOf(LongClickRemoveListener listener) {
        return listener.activity;
    }
}
