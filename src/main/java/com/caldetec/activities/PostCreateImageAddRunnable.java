/*
 * Main-thread step run after PostCreateImageLoader has decoded a picked image; it decides whether
 * the image may join the post and, if so, inserts it and queues its upload. Checks run in order:
 * activity finishing, canAddImage, then a cap of six image spans, each ending the run early, the
 * last two with a toast.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

import com.caldetec.codec.StringDecoder;

final class PostCreateImageAddRunnable implements Runnable {
    private final PostCreateImageLoader loader;
    private final Bitmap scaledBitmap;
    private final String imagePath;
    private final Bitmap originalBitmap;
    private final int quality;

    PostCreateImageAddRunnable(PostCreateImageLoader loader, Bitmap scaledBitmap, String imagePath,
                               Bitmap originalBitmap, int quality) {
        this.loader = loader;
        this.scaledBitmap = scaledBitmap;
        this.imagePath = imagePath;
        this.originalBitmap = originalBitmap;
        this.quality = quality;
    }

    @Override
    public final void run() {
        // Lowered before any early return, so every outcome of the loader releases its slot in the
        // pending count.
        PostCreateImageLoader.getActivity(loader).pendingUploads--;
        if (PostCreateImageLoader.getActivity(loader).isFinishing()) {
            return;
        }
        if (!PostCreateImageLoader.getActivity(loader).canAddImage()) {
            PostCreateImageLoader.getActivity(loader).showLongToast(StringDecoder.decode(""));
            return;
        }
        // With six or more spans already present the image is dropped; with five it becomes the
        // sixth.
        if (PostCreateImageLoader.getActivity(loader).imageSpanByName.size() >= 6) {
            PostCreateImageLoader.getActivity(loader).showShortToast(StringDecoder.decode(""));
            return;
        }
        // The counter is pre-incremented, so the first image is numbered 1 and each later add
        // takes the next number.
        String spanName = StringDecoder.decode("") + (++PostCreateImageLoader.getActivity(loader).imageSeq);
        PostCreateImageLoader.getActivity(loader).addImage(spanName, scaledBitmap);
        // The queued task keeps the temp path and the full decoded bitmap; the scaled bitmap only
        // serves as the on-screen preview.
        PostCreateImageLoader.getActivity(loader).uploadQueue.add(new UploadTask(spanName, imagePath, originalBitmap, quality));
        // Processing right after queueing lets this upload start without waiting for another
        // trigger.
        PostCreateImageLoader.getActivity(loader).processUploadQueue();
    }
}
