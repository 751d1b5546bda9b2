/*
 * Sets the activity's target index, text and count from the constructor arguments, then passes
 * applyTargetText the decoded prefix plus the text and a space.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

final class ShowCountStateRunnable implements Runnable {
    private final int count;

    private final PostDetailActivity activity;

    private final int index;

    private final String text;

    ShowCountStateRunnable(PostDetailActivity activity, int index, String text, int count) {
        this.activity = activity;
        this.index = index;
        this.text = text;
        this.count = count;
    }

    @Override
    public final void run() {
        this.activity.targetIndex = this.index;
        this.activity.targetText = this.text;
        this.activity.targetCount = this.count;
        // The assignments come first, so the fields already hold the new values when this call
        // runs.
        PostDetailActivity.applyTargetText(this.activity, StringDecoder.decode("") + this.text + " ");
    }
}
