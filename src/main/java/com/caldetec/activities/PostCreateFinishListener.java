/*
 * Confirmation callback that closes the post creation screen when the user confirms the prompt.
 */
package com.caldetec.activities;

final class PostCreateFinishListener implements com.caldetec.util.ActionCallback {
    private final PostCreateActivity activity;

    PostCreateFinishListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        this.activity.finish();
    }
}
