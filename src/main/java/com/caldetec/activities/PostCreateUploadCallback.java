/*
 * Progress and result callback for one image upload, tied to a span name. onProgress re-renders
 * the preview for throttled progress values on a new thread; onSuccess parses the response JSON
 * and, on code 200, stores the returned mention text under the span name and starts a final
 * re-render. Any other code, a JSON error or a failure shows a toast, removes the image and tells
 * the activity the upload ended.
 */
package com.caldetec.activities;

import android.graphics.Bitmap;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.ProgressCallback;

import org.json.JSONObject;

final class PostCreateUploadCallback implements ProgressCallback {
    private final PostCreateActivity activity;
    private final String spanName;
    private final Bitmap originalBitmap;
    private final int quality;
    /**
     * Starts at -1, so the first report must reach 9 to pass the step check (9 minus -1 is 10);
     * lower values are skipped.
     */
    private int lastReportedProgress;

    PostCreateUploadCallback(PostCreateActivity activity, String spanName, Bitmap originalBitmap, int quality) {
        this.activity = activity;
        this.spanName = spanName;
        this.originalBitmap = originalBitmap;
        this.quality = quality;
        this.lastReportedProgress = -1;
    }

    static PostCreateActivity getActivity(PostCreateUploadCallback callback) {
        return callback.activity;
    }

    // Redraws the preview only in steps of at least 10 percent
    @Override
    public final void onProgress(int progress) {
        // Progress for an image already removed from the post is ignored, so no render is started.
        if (!activity.imageSpanByName.containsKey(spanName)) {
            return;
        }
        // E.g. after 20 was drawn, 25 is skipped and 30 redraws; 100 always passes so the final
        // state is drawn.
        if (progress < 100 && progress - lastReportedProgress < 10) {
            return;
        }
        lastReportedProgress = progress;
        // Scaling runs on its own thread off the main thread; the result returns through the main
        // handler.
        new Thread(new PostCreateCompressRunnable(this, originalBitmap, progress, quality, spanName)).start();
    }

    @Override
    public final void onSuccess(String responseJson) {
        try {
            JSONObject responseObj = new JSONObject(responseJson);
            int code = responseObj.getInt(StringDecoder.decode(""));
            if (code == 200) {
                JSONObject data = responseObj.getJSONObject(StringDecoder.decode(""));
                String mention = data.optString(StringDecoder.decode(""), "");
                // Stored under the span name so the mention can be matched to its image later.
                activity.mentionNames.put(spanName, mention);
                // onUploadFinished is not called here; PostCreateUploadDoneRunnable calls it after
                // the final render is set.
                new Thread(new PostCreateUploadRunnable(this, originalBitmap, quality, spanName)).start();
            } else {
                String errorMsg = responseObj.optString(StringDecoder.decode(""), "");
                // The server's message is shown when it is non-empty, otherwise a fixed text.
                activity.showLongToast(errorMsg.isEmpty() ? StringDecoder.decode("") : errorMsg);
                PostCreateActivity.removeImage(activity, spanName);
                activity.onUploadFinished();
            }
        } catch (Exception e) {
            // Invalid JSON, a missing code or a missing data object lands here and ends the upload
            // like a failure.
            activity.showLongToast(StringDecoder.decode(""));
            PostCreateActivity.removeImage(activity, spanName);
            activity.onUploadFinished();
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        // A transport failure takes the same path as a rejected response: toast, remove the image,
        // report the end.
        activity.showLongToast(StringDecoder.decode(""));
        PostCreateActivity.removeImage(activity, spanName);
        activity.onUploadFinished();
    }
}
