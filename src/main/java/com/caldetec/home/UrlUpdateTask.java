/*
 * Renders categories from new response text, stores that text as owner.cachedJson so an identical
 * later response takes the shortcut in UrlMessageListener, then applies the cached JSON.
 */
package com.caldetec.home;

final class UrlUpdateTask
        implements Runnable {
    private final UrlMessageListener owner;
    private final String url;

    UrlUpdateTask(UrlMessageListener owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        UrlMessageListener.getOwner(owner).renderCategories(url);
        UrlMessageListener.getOwner(owner).cachedJson = url;
        HomeView.applyCachedJson(
                UrlMessageListener.getOwner(owner)
        );
    }
}
