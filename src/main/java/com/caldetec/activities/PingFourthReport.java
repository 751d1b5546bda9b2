/*
 * Sends one HTTP GET to ApiUrls.fourthReportUrl extended with a decoded segment, the saved
 * preference string and a decoded suffix. It reads just the status code and discards it. Every
 * exception, from building the URL to the network call, is caught and ignored.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;

import java.net.HttpURLConnection;
import java.net.URL;

final class PingFourthReport implements Runnable {

    private final SystemNotifyActivity activity;

    PingFourthReport(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String url = ApiUrls.fourthReportUrl
                    + StringDecoder.decode("")
                    + Preferences.getSavedString(activity)
                    + StringDecoder.decode("");
            HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
            // Each timeout is 5000 ms, so a stalled server holds the running thread for at most
            // about that long per phase.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // The request goes out only when this call runs; the returned code is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
        }
    }
}
