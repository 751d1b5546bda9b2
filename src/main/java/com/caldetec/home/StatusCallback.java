/*
 * Callback that caches a successful response under a decoded key, then posts it through the banner
 * flipper so that applyStats runs on the UI thread. Failures are ignored.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.CacheManager;

final class StatusCallback implements UploadCallback {
    private final HomeFragment2 page;

    StatusCallback(HomeFragment2 page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(String response) {
        // The response is cached on the callback's own thread before it is posted.
        CacheManager.putCached(page.context, StringDecoder.decode(""), response);
        page.bannerFlipper.post(new StatusPoster(this, response));
    }

    @Override
    public final void onFailure(String error) {
    }

    static HomeFragment2 getPage(StatusCallback callback) {
        return callback.page;
    }
}
