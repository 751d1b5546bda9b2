/*
 * Caches a successful network result under a decoded key, then posts a LogMessageTask to the
 * banner flipper so the owner's parseBanners runs on the UI thread with that text.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.CacheManager;

final class LogMessageListener
        implements UploadCallback {
    private final HomeView owner;

    LogMessageListener(final HomeView owner) {
        this.owner = owner;
    }

    /**
     * Static accessor that lets LogMessageTask reach the owning HomeView.
     */
    static HomeView getOwner(LogMessageListener listener) {
        return listener.owner;
    }

    @Override
    public final void onSuccess(String result) {
        String key = StringDecoder.decode("");
        CacheManager.putCached(owner.context, key, result);
        String response = result;
        owner.bannerFlipper.post(new LogMessageTask(this, response));
    }

    /**
     * Failures are ignored: nothing is cached and no parse is posted.
     */
    @Override
    public final void onFailure(final String error) {
    }
}
