/*
 * Fetches the config endpoint with a blocking HTTP GET and passes the body, or null on failure, to
 * SplashConfigResultRunnable on the UI thread. It must run off the main thread. Connect and read
 * each time out after 5000 ms, and the connection is always disconnected in finally.
 */
package com.caldetec.activities;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.caldetec.codec.StringDecoder;

final class SplashFetchConfigRunnable implements Runnable {
    private final SplashActivity activity;
    private final String url;

    SplashFetchConfigRunnable(SplashActivity activity, String url) {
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
            URL endpoint = new URL(url);
            connection = (HttpURLConnection) endpoint.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            int code = connection.getResponseCode();
            // An error status still yields a body, read from the error stream, so the result
            // runnable can inspect the server's own status field. getErrorStream can return null,
            // which makes the reader throw and leaves response null.
            InputStream stream = (code >= 200 && code < 300) ? connection.getInputStream() : connection.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StringDecoder.decode("AAAAAAA=")));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) builder.append(line);
            reader.close();
            response = builder.toString();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) connection.disconnect();
        }

        // The result is posted even when response is null, so onConfigFetched still runs.
        activity.runOnUiThread(new SplashConfigResultRunnable(this, response));
    }
}
