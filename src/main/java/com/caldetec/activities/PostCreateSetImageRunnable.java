/*
 * Main-thread step that installs a bitmap re-rendered by PostCreateCompressRunnable into the image
 * span of the given name. The span is looked up again because the user may have removed the image
 * while the background job ran; a missing name means the bitmap is dropped.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

final class PostCreateSetImageRunnable implements Runnable {
    private final PostCreateCompressRunnable runnable;
    private final String spanName;
    private final Bitmap displayBitmap;

    PostCreateSetImageRunnable(PostCreateCompressRunnable runnable, String spanName, Bitmap displayBitmap) {
        this.runnable = runnable;
        this.spanName = spanName;
        this.displayBitmap = displayBitmap;
    }

    @Override
    public final void run() {
        PostCreateUploadCallback uploader = PostCreateCompressRunnable.getUploader(runnable);
        if (PostCreateUploadCallback.getActivity(uploader).imageSpanByName.containsKey(spanName)) {
            PostCreateUploadCallback.getActivity(PostCreateCompressRunnable.getUploader(runnable)).setImage(spanName, displayBitmap);
        }
    }
}
