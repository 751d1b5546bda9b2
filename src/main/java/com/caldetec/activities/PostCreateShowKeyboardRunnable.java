/*
 * Runnable that makes the emoji panel visible and records that on the activity, so the flag stays
 * in step with the view.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateShowKeyboardRunnable implements Runnable {
    private final PostCreateActivity activity;

    PostCreateShowKeyboardRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.emojiPanel.setVisibility(View.VISIBLE);
        activity.emojiPanelVisible = true;
    }
}
