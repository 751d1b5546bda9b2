/*
 * Applies the ad request result: it sets directLaunch and dialogUrl on the splash activity, then
 * calls SplashActivity.onAdFetched in every case. A null or unparsable response forces
 * directLaunch to true.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;

final class SplashAdResultRunnable implements Runnable {
    private final SplashFetchAdRunnable parent;
    private final String response;

    SplashAdResultRunnable(SplashFetchAdRunnable parent, String response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // directLaunch is true only when the field equals 1; a missing field reads as 0
                // and gives false.
                parent.getActivity().directLaunch = json.optInt(StringDecoder.decode(""), 0) == 1;
                parent.getActivity().dialogUrl = json.optString(StringDecoder.decode(""), StringDecoder.decode(""));
            } catch (Exception ignored) {
                // A parse error here leaves dialogUrl at its previous value.
                parent.getActivity().directLaunch = true;
            }
        } else {
            parent.getActivity().directLaunch = true;
        }
        SplashActivity.onAdFetched(parent.getActivity());
    }
}
