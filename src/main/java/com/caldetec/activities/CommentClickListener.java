/*
 * Click listener that runs its Runnable first and then shows a fixed decoded toast through the
 * activity, so the message appears after the action returns.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class CommentClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;
    private final Runnable action;

    CommentClickListener(PostDetailActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
        activity.showToast(StringDecoder.decode(""));
    }
}
