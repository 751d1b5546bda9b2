/*
 * Callback for a topic request that caches the raw response through CacheManager, then posts a
 * PostCreatePopulateTopicsRunnable to fill the given layout in the dialog on the main thread. A
 * failure does nothing, leaving the dialog as it was.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.CacheManager;

final class PostCreateUploadListener implements UploadCallback {
    private final PostCreateActivity activity;
    private final LinearLayout layout;
    private final Dialog dialog;

    PostCreateUploadListener(PostCreateActivity activity, LinearLayout layout, Dialog dialog) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
    }

    /**
     * Static accessor the posted runnable uses to reach the activity.
     */
    static PostCreateActivity getActivity(PostCreateUploadListener listener) {
        return listener.activity;
    }

    @Override
    public final void onSuccess(String response) {
        CacheManager.putCached(activity, StringDecoder.decode(""), response);
        activity.mainHandler.post(new PostCreatePopulateTopicsRunnable(this, layout, dialog, response));
    }

    @Override
    public final void onFailure(String error) {
    }
}
