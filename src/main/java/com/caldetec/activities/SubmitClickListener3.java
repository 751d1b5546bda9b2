/*
 * Click listener carrying a url and a label: each click first calls PostDetailActivity.submitForm
 * with them and only then runs the extra Runnable.
 */
package com.caldetec.activities;

import android.view.View;

final class SubmitClickListener3 implements View.OnClickListener {
    private final PostDetailActivity activity;
    /**
     * Both strings are fixed at construction and passed unchanged to submitForm on every click.
     */
    private final String url;
    private final String label;
    private final Runnable action;

    SubmitClickListener3(PostDetailActivity activity, String url, String label, Runnable action) {
        this.activity = activity;
        this.url = url;
        this.label = label;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        PostDetailActivity.submitForm(activity, url, label);
        action.run();
    }
}
