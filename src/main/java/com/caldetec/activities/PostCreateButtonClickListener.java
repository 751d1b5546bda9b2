/*
 * Click handler that forwards a tap to the post editor's emoji panel toggle and keeps no state of
 * its own.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateButtonClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateButtonClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.toggleEmojiPanel();
    }
}
