/*
 * Runnable that asks the content input, and the scroll view when one exists, to lay out again so
 * both are measured on the next layout pass.
 */
package com.caldetec.activities;

final class PostCreateRelayoutRunnable implements Runnable {
    private final PostCreateActivity activity;

    PostCreateRelayoutRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.contentInput.requestLayout();
        if (activity.contentScrollView != null) {
            activity.contentScrollView.requestLayout();
        }
    }
}
