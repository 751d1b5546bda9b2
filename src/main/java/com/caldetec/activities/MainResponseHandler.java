/*
 * Callback for a request whose JSON reply, when its code is 200, carries a count passed to
 * MainActivity.updateUnreadBadge.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;

import org.json.JSONObject;

final class MainResponseHandler implements UploadCallback {
    private final MainActivity activity;

    MainResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A parse error or missing code is swallowed with no badge change; a missing count
            // under code 200 sets the badge to 0.
            if (json.getInt(StringDecoder.decode("")) == 200)
                MainActivity.updateUnreadBadge(activity,
                        json.optInt(StringDecoder.decode(""), 0));
        } catch (Exception exception) {
        }
    }

    /**
     * Failures are ignored.
     */
    @Override
    public final void onFailure(String error) {
    }
}
