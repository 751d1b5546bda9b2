/*
 * Records a target index and text on the activity, then calls applyTargetText with a decoded
 * prefix, the text and one trailing space.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class SetPostStateRunnable implements Runnable {
    private final PostDetailActivity activity;

    private final int index;

    private final String text;

    SetPostStateRunnable(PostDetailActivity activity, int index, String text) {
        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.targetIndex = this.index;
        this.activity.targetText = this.text;
        // targetCount takes the index here, since this task carries no separate count.
        this.activity.targetCount = this.index;
        PostDetailActivity.applyTargetText(this.activity, StringDecoder.decode("") + this.text + " ");
    }
}
