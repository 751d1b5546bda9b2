/*
 * Background job that turns a picked content URI into a post image. It streams the content into a
 * uniquely named cache file, decodes a sample-reduced bitmap bounded by 600dp on each side, and
 * makes a scaled display copy at the activity's compress quality. Each outcome goes back to the UI
 * thread through mainHandler: PostCreateLoadFailedRunnable when the copy fails,
 * PostCreateImageFailedRunnable when decoding fails, otherwise PostCreateImageAddRunnable with
 * both bitmaps and the temp path.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import com.caldetec.codec.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class PostCreateImageLoader implements Runnable {
    private final PostCreateActivity activity;
    private final Uri imageUri;

    PostCreateImageLoader(PostCreateActivity activity, Uri imageUri) {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    /**
     * Static accessor the posted runnables use to reach the activity once this job has finished.
     */
    static PostCreateActivity getActivity(PostCreateImageLoader loader) {
        return loader.activity;
    }

    // Copies the picked image into the cache dir, then decodes it
    @Override
    public final void run() {
        // Stays null unless the copy produced a non-empty file, and null drives the load-failed
        // path below.
        String tempPath = null;
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(imageUri);
            if (inputStream != null) {
                // Mixing the current time with the absolute URI hash gives repeated picks, even of
                // the same URI, separate file names.
                File tempFile = new File(activity.getCacheDir(), StringDecoder.decode("")
                        + System.currentTimeMillis()
                        + StringDecoder.decode("")
                        + Math.abs(imageUri.hashCode())
                        + StringDecoder.decode(""));
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[8192];
                int bytesRead;
                // The finally block closes both streams even when a read or write throws; that
                // exception then falls to the outer catch, leaving tempPath null.
                try {
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                } finally {
                    inputStream.close();
                    outputStream.close();
                }
                // An empty file counts as a failure, for example a provider that opened a stream
                // but returned no bytes.
                if (tempFile.exists() && tempFile.length() > 0) {
                    tempPath = tempFile.getAbsolutePath();
                }
            }
        } catch (Exception ignored) {
        }
        // Any exception, a null stream or an empty copy all end here, so the failure is reported
        // on the main thread.
        if (tempPath == null) {
            activity.mainHandler.post(new PostCreateLoadFailedRunnable(this));
            return;
        }
        // Both limits are dp(600) converted to pixels, so a large photo is decoded at reduced size
        // instead of in full.
        Bitmap loadedBitmap = PostCreateActivity.decodeSampledBitmap(tempPath, activity.dp(600), activity.dp(600));
        if (loadedBitmap == null) {
            activity.mainHandler.post(new PostCreateImageFailedRunnable(this));
            return;
        }
        int quality = activity.getCompressQuality();
        Bitmap scaledForDisplay = activity.scaleAndSave(loadedBitmap, StringDecoder.decode(""), quality);
        // The temp path and the full decoded bitmap travel with the display copy so the add step
        // can queue the upload.
        activity.mainHandler.post(new PostCreateImageAddRunnable(this, scaledForDisplay, tempPath, loadedBitmap, quality));
    }
}
