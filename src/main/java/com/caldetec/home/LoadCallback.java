/*
 * Callback for onBind's first fetch: on success it parses and caches the response, sets loaded and
 * hides the footer, and on failure it only hides the footer.
 */
package com.caldetec.home;

import com.caldetec.net.UploadCallback;

final class LoadCallback implements UploadCallback {
    private final HomePage homePage;

    LoadCallback(HomePage page) {
        this.homePage = page;
    }

    @Override
    public final void onSuccess(String resp) {
        homePage.parseResponse(resp, true);
        homePage.loaded = true;
        homePage.statusBarHeight();
    }

    @Override
    public final void onFailure(String err) {
        homePage.statusBarHeight();
    }
}
