/*
 * Picks and stores the server base address used by ApiUrls, and times simple HTTP checks against a
 * server. startProbing first applies the saved address, or a decoded default, so ApiUrls has a
 * base URL at once. It then starts two daemon threads, each running a PersistOnceTask for one
 * candidate address; both tasks share one AtomicBoolean and the same preferences file.
 * saveServerAddress updates ApiUrls at once and persists the address asynchronously.
 */
package com.caldetec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldetec.codec.StringDecoder;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServerProbe {

    private static final String PROBE_PATH = StringDecoder.decode("");

    public static void saveServerAddress(Context context, String address) {
        ApiUrls.setBaseUrl(address);
        Context appCtx = context.getApplicationContext();
        SharedPreferences prefs = appCtx.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE);
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(StringDecoder.decode(""), address).apply();
    }


    private static Runnable createProbeTask(String url, AtomicBoolean found, SharedPreferences prefs) {
        return new PersistOnceTask(url, found, prefs);
    }


    /**
     * Any non-negative latency counts as reachable, including 0 ms for a very fast reply.
     */
    static boolean isReachable(String serverBase) {
        return measureLatency(serverBase) >= 0L;
    }


    /**
     * Returns the elapsed milliseconds for a 2xx reply. Other status codes, timeouts and any other
     * exception return -1. Connecting and reading are each capped at 3000 ms.
     */
    public static long measureLatency(String serverBase) {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            String fullUrl = serverBase + PROBE_PATH;
            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod(StringDecoder.decode(""));
            int code = conn.getResponseCode();
            // Example: a 204 that arrives after 150 ms returns 150, while a 404 or 500 returns -1.
            if (code >= 200 && code < 300) {
                return System.currentTimeMillis() - start;
            }
            return -1;
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) {
                // Errors from disconnect are ignored, so they cannot replace the result already
                // chosen.
                try { conn.disconnect(); } catch (Exception ignored) { }
            }
        }
    }


    public static void startProbing(Context context) {
        final Context appCtx = context.getApplicationContext();
        final SharedPreferences prefs = appCtx.getSharedPreferences(
                StringDecoder.decode(""),
                Context.MODE_PRIVATE);

        String defaultUrl = StringDecoder.decode("");
        String saved = prefs.getString(StringDecoder.decode(""), defaultUrl);
        ApiUrls.setBaseUrl(saved);

        // One flag object is handed to both tasks, so each sees the other's updates to it.
        final AtomicBoolean found = new AtomicBoolean(false);

        Thread thread1, thread2;
        String primary;
        primary = StringDecoder.decode("");
        thread1 = new Thread(createProbeTask(primary, found, prefs),
            StringDecoder.decode(""));
        String fallback;
        fallback = StringDecoder.decode("");
        thread2 = new Thread(createProbeTask(fallback, found, prefs),
            StringDecoder.decode(""));
        // Daemon threads do not keep the process alive, so an unfinished probe does not delay
        // exit.
        thread1.setDaemon(true);
        thread2.setDaemon(true);

        // The two probes run at the same time, in no fixed order, and startProbing returns without
        // waiting for either.
        thread1.start();
        thread2.start();
    }

}
