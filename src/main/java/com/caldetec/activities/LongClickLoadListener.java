/*
 * On a long press, opens the activity's item menu for the stored position, id and name. It hands
 * the menu a LoadItemRunnable carrying this listener, the type value and the view.
 */
package com.caldetec.activities;

import android.view.View;

final class LongClickLoadListener implements View.OnLongClickListener {
    private final String id;

    private final String name;

    private final int position;

    private final int type;

    private final PostDetailActivity activity;

    private final View view;

    LongClickLoadListener(PostDetailActivity activity, int position, String id, String name, int type, View view) {
        this.activity = activity;
        this.position = position;
        this.id = id;
        this.name = name;
        this.type = type;
        this.view = view;
    }

    /**
     * Returning true marks the long press as consumed, so Android does not also deliver a click
     * for it.
     */
    @Override
    public final boolean onLongClick(View view) {
        PostDetailActivity.showItemMenu(this.activity, this.position, this.id, this.name, new LoadItemRunnable(this, this.type, this.view));
        return true;
    }

    static PostDetailActivity activityOf(LongClickLoadListener listener) {
        return listener.activity;
    }
}
