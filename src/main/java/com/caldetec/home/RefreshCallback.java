/*
 * Callback for later refreshes: on success it parses, shows and caches the response, leaving
 * loaded and the footer alone, and it ignores failures.
 */
package com.caldetec.home;

import com.caldetec.net.UploadCallback;

final class RefreshCallback implements UploadCallback {
    private final HomePage homePage;

    RefreshCallback(HomePage page) {
        this.homePage = page;
    }

    @Override
    public final void onSuccess(String resp) {
        homePage.parseResponse(resp, true);
    }

    @Override
    public final void onFailure(String err) {
    }
}
