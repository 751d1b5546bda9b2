/*
 * Callback that parses the reply and, when its status field is 200, passes an integer field from
 * it to showGreeting. Any other status, a parse error or a failure ends in showEmptyHint.
 */
package com.caldetec.home;

import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

final class JsonResponseCallback implements UploadCallback {
    private final HomeFragment2 page;

    JsonResponseCallback(HomeFragment2 page) {
        this.page = page;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                page.showGreeting(json.getInt(StringDecoder.decode("")));
                // Returning here is what keeps the empty hint from showing on success.
                return;
            }
        } catch (Exception ignored) {}
        page.showEmptyHint();
    }

    @Override
    public final void onFailure(String message) {
        page.showEmptyHint();
    }
}
