/*
 * Confirmation callback that, once the user confirms, removes from the post editor the image whose
 * span name it was created with.
 */
package com.caldetec.activities;

import com.caldetec.util.ActionCallback;

final class PostCreateCallbackAdapter implements ActionCallback {
    private final PostCreateActivity activity;
    private final String spanName;

    PostCreateCallbackAdapter(PostCreateActivity activity, String spanName) {
        this.activity = activity;
        this.spanName = spanName;
    }

    @Override
    public final void onConfirm() {
        PostCreateActivity.removeImage(activity, spanName);
    }
}
