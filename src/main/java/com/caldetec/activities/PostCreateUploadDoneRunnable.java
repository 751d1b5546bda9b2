/*
 * Main-thread end of a successful upload: it sets the final re-rendered bitmap on the span if the
 * image is still in the post, then tells the activity the upload finished. The finish is reported
 * in both cases, so it happens even when the image was removed meanwhile.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

final class PostCreateUploadDoneRunnable implements Runnable {
    private final PostCreateUploadRunnable runnable;
    private final String spanName;
    private final Bitmap displayBitmap;

    PostCreateUploadDoneRunnable(PostCreateUploadRunnable runnable, String spanName, Bitmap displayBitmap) {
        this.runnable = runnable;
        this.spanName = spanName;
        this.displayBitmap = displayBitmap;
    }

    @Override
    public final void run() {
        PostCreateUploadCallback uploader = PostCreateUploadRunnable.getUploader(runnable);
        if (PostCreateUploadCallback.getActivity(uploader).imageSpanByName.containsKey(spanName)) {
            PostCreateUploadCallback.getActivity(PostCreateUploadRunnable.getUploader(runnable)).setImage(spanName, displayBitmap);
        }
        PostCreateUploadCallback innerUploader = PostCreateUploadRunnable.getUploader(runnable);
        PostCreateUploadCallback.getActivity(innerUploader).onUploadFinished();
    }
}
