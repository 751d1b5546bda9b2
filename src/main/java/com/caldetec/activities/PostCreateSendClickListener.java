/*
 * Click handler that hands a tap to the post editor's sendPost method, which does all the sending
 * work.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateSendClickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateSendClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.sendPost();
    }
}
