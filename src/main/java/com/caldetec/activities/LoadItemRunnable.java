/*
 * Deferred action that calls PostDetailActivity.onItemAction with the listener's activity, a
 * stored int and a view.
 */
package com.caldetec.activities;

import android.view.View;

final class LoadItemRunnable implements Runnable {
    private final View view;

    private final LongClickLoadListener listener;

    /**
     * LongClickLoadListener fills this with its type field, not its position.
     */
    private final int position;

    LoadItemRunnable(LongClickLoadListener listener, int position, View view) {
        this.listener = listener;
        this.position = position;
        this.view = view;
    }

    @Override
    public final void run() {
        PostDetailActivity.onItemAction(LongClickLoadListener.activityOf(this.listener), this.position, this.view);
    }
}
