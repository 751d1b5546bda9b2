/*
 * Caches a fetched response under a decoded key, then updates the HomeView: text equal to
 * owner.cachedJson only reapplies the cached data, while new text is handed to a UrlUpdateTask
 * posted to the root view.
 */
package com.caldetec.home;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.CacheManager;

final class UrlMessageListener
        implements UploadCallback {
    private final HomeView owner;

    UrlMessageListener(final HomeView owner) {
        this.owner = owner;
    }

    static HomeView getOwner(UrlMessageListener listener) {
        return listener.owner;
    }

    @Override
    public final void onSuccess(String message) {
        String key = StringDecoder.decode("");
        CacheManager.putCached(owner.context, key, message);
        // An unchanged response skips renderCategories and only reapplies the stored JSON.
        if (message.equals(owner.cachedJson)) {
            HomeView.applyCachedJson(owner);
        } else {
            String response = message;
            owner.rootView.post(new UrlUpdateTask(this, response));
        }
    }

    @Override
    public final void onFailure(final String error) {
    }
}
