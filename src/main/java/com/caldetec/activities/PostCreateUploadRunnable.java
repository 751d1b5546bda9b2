/*
 * Background job run after a successful upload that renders the final preview: it scales and saves
 * the original bitmap with a null name at the stored quality, then posts
 * PostCreateUploadDoneRunnable to the main handler with the result.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

final class PostCreateUploadRunnable implements Runnable {
    private final PostCreateUploadCallback uploader;
    private final Bitmap bitmap;
    private final int quality;
    private final String spanName;

    PostCreateUploadRunnable(PostCreateUploadCallback uploader, Bitmap bitmap, int quality, String spanName) {
        this.uploader = uploader;
        this.bitmap = bitmap;
        this.quality = quality;
        this.spanName = spanName;
    }

    /**
     * Static accessor the done step uses to reach the upload callback and, through it, the
     * activity.
     */
    static PostCreateUploadCallback getUploader(PostCreateUploadRunnable runnable) {
        return runnable.uploader;
    }

    @Override
    public final void run() {
        Bitmap displayBitmap = PostCreateUploadCallback.getActivity(uploader).scaleAndSave(bitmap, null, quality);
        PostCreateUploadCallback.getActivity(uploader).mainHandler.post(new PostCreateUploadDoneRunnable(this, spanName, displayBitmap));
    }
}
