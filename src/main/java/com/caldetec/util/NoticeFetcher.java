/*
 * Background task that makes one HTTP request for the notice URL and reads the whole body. It
 * hands the body to NoticeParser on the activity's UI thread, or null if anything failed.
 */
package com.caldetec.util;

import android.app.Activity;

import com.caldetec.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class NoticeFetcher implements Runnable {
    private final String url;
    private final Activity activity;
    private final NoticeCallback callback;

    NoticeFetcher(String url, Activity activity, NoticeCallback callback) {
        this.url = url;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String response = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Eight-second connect and read timeouts bound how long the worker thread can block.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            int code = conn.getResponseCode();
            // Non-2xx responses are read from the error stream, so their body still reaches the
            // parser instead of being dropped.
            BufferedReader in = new BufferedReader(new InputStreamReader(
                (code >= 200 && code < 300) ? conn.getInputStream() : conn.getErrorStream(),
                StringDecoder.decode("AAAAAAA=")));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the body are lost before
                // parsing.
                sb.append(line);
            }
            in.close();
            response = sb.toString();
        } catch (Exception e) {
            response = null;
        } finally {
            if (conn != null) conn.disconnect();
        }
        // Reached on success and failure alike, so the parser always runs and reports some
        // outcome.
        activity.runOnUiThread(new NoticeParser(this, response, callback));
    }
}
