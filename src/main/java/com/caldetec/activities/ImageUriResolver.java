/*
 * Background step of attaching an image. It copies the content URI into a cache file through
 * ChatActivity.copyToCache, then posts UploadRunnable to the main handler with the returned path.
 * UploadRunnable treats a null path as a failure.
 */
package com.caldetec.activities;

import android.net.Uri;

final class ImageUriResolver implements Runnable {

    private final Uri uri;
    private final PendingAttachment item;
    private final ChatActivity activity;

    ImageUriResolver(ChatActivity activity, Uri uri, PendingAttachment item) {
        this.activity = activity;
        this.uri = uri;
        this.item = item;
    }

    static ChatActivity getActivity(ImageUriResolver resolver) {
        return resolver.activity;
    }

    @Override
    public final void run() {
        final String path = ChatActivity.copyToCache(activity, uri);
        activity.mainHandler.post(new UploadRunnable(this, item, path));
    }
}
