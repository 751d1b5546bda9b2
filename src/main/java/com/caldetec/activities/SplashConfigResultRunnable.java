/*
 * Applies the config response. With status 200 it copies the notice fields into the splash
 * activity and calls applyConfig. On a parse error or a null response it calls loadPreferences
 * instead. onConfigFetched runs in every case, so the splash flow continues.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

final class SplashConfigResultRunnable implements Runnable {
    private final SplashFetchConfigRunnable parent;
    private final String response;

    SplashConfigResultRunnable(SplashFetchConfigRunnable parent, String response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // A missing status field throws and leads to loadPreferences. A non-200 status
                // changes nothing, and then neither applyConfig nor loadPreferences runs.
                if (json.getInt(StringDecoder.decode("")) == 200) {
                    // Missing flags default to 1, so noticeEnabled and showCloseButton are true
                    // unless the server sends some other value.
                    parent.getActivity().noticeEnabled = json.optInt(StringDecoder.decode(""), 1) == 1;
                    parent.getActivity().noticeTitle = json.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                    parent.getActivity().noticeMessage = json.optString(StringDecoder.decode(""), "");
                    parent.getActivity().showCloseButton = json.optInt(StringDecoder.decode(""), 1) == 1;
                    SplashActivity.applyConfig(parent.getActivity());
                }
            } catch (Exception ignored) {
                parent.getActivity().loadPreferences();
            }
        } else {
            parent.getActivity().loadPreferences();
        }
        SplashActivity.onConfigFetched(parent.getActivity());
    }
}
