/*
 * Click handler for the down-vote control that sends an action name from StringDecoder through the
 * activity's sendAction.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class PostDetailVoteDownListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    PostDetailVoteDownListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.sendAction(StringDecoder.decode(""));
    }
}
