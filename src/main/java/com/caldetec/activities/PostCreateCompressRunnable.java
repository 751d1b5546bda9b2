/*
 * Background job, started from PostCreateUploadCallback.onProgress, that re-renders an image
 * preview for the current upload progress. It scales and saves the original bitmap through the
 * activity under a name built around the progress value and the stored quality. It then posts a
 * PostCreateSetImageRunnable to the main handler so the span is swapped on the UI thread.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

import com.caldetec.codec.StringDecoder;

final class PostCreateCompressRunnable implements Runnable {
    private final PostCreateUploadCallback uploader;
    private final Bitmap bitmap;
    private final int progress;
    private final int quality;
    private final String spanName;

    PostCreateCompressRunnable(PostCreateUploadCallback uploader, Bitmap bitmap, int progress,
                               int quality, String spanName) {
        this.uploader = uploader;
        this.bitmap = bitmap;
        this.progress = progress;
        this.quality = quality;
        this.spanName = spanName;
    }

    /**
     * Static accessor that lets the posted set-image step reach the upload callback, and through
     * it the activity, after this job has ended.
     */
    static PostCreateUploadCallback getUploader(PostCreateCompressRunnable runnable) {
        return runnable.uploader;
    }

    @Override
    public final void run() {
        Bitmap displayBitmap = PostCreateUploadCallback.getActivity(uploader).scaleAndSave(
                bitmap,
                StringDecoder.decode("") + progress + StringDecoder.decode(""),
                quality);
        // The span update is posted to mainHandler rather than done here because views may only be
        // changed on the main thread.
        PostCreateUploadCallback.getActivity(uploader).mainHandler.post(new PostCreateSetImageRunnable(this, spanName, displayBitmap));
    }
}
