/*
 * Click listener that runs its Runnable and then calls PostDetailActivity.reloadAt with the stored
 * position and completion Runnable; both are fixed when the listener is built.
 */
package com.caldetec.activities;

import android.view.View;

final class ReloadClickListener6 implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final Runnable action;
    private final int position;
    private final Runnable onDone;

    ReloadClickListener6(PostDetailActivity activity, Runnable action, int position, Runnable callback) {
        this.activity = activity;
        this.action = action;
        this.position = position;
        onDone = callback;
    }

    @Override
    public final void onClick(View v) {
        action.run();
        PostDetailActivity.reloadAt(activity, position, onDone);
    }
}
