/*
 * Click handler that forwards a tap to the post editor's openLink method without any checks of its
 * own.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateLinkClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateLinkClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openLink();
    }
}
