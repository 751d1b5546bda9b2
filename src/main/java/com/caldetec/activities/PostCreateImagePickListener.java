/*
 * Click listener that forwards each click to openImagePicker on the PostCreateActivity it was
 * created with.
 */
package com.caldetec.activities;

import android.view.View;

final class PostCreateImagePickListener implements View.OnClickListener {
    private final PostCreateActivity activity;

    PostCreateImagePickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openImagePicker();
    }
}
