/*
 * Fetches the ad endpoint with a blocking HTTP GET and passes the body, or null on any failure, to
 * SplashAdResultRunnable on the UI thread. The call blocks, so it has to run off the main thread,
 * where Android rejects network access.
 */
package com.caldetec.activities;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.caldetec.codec.StringDecoder;

final class SplashFetchAdRunnable implements Runnable {
    private final SplashActivity activity;
    private final String url;

    SplashFetchAdRunnable(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    SplashActivity getActivity() {
        return activity;
    }

    @Override
    public void run() {
        String response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect step and each read are limited to 5000 ms, so a stalled server ends the
            // attempt instead of holding up the splash.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            // getInputStream throws on an HTTP error status, so only a successful response yields
            // a body; the charset name comes from StringDecoder.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode("AAAAAAA=")));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) builder.append(line);
            reader.close();
            response = builder.toString();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) connection.disconnect();
        }

        // The result is posted even after a failure, so the splash flow always continues.
        activity.runOnUiThread(new SplashAdResultRunnable(this, response));
    }
}
