/*
 * Probe task run for each candidate server URL. A reachable URL becomes the base URL and is saved
 * to preferences. A shared AtomicBoolean lets only the first reachable candidate do this.
 */
package com.caldetec.util;

import android.content.SharedPreferences;

import com.caldetec.codec.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

final class PersistOnceTask implements Runnable {
    private final String url;
    private final java.util.concurrent.atomic.AtomicBoolean winner;
    private final SharedPreferences prefs;
    private final NoticeTag tag;

    PersistOnceTask(String url, java.util.concurrent.atomic.AtomicBoolean winner, SharedPreferences prefs) {
        this.url = url;
        this.winner = winner;
        this.prefs = prefs;
        this.tag = null;
    }

    @Override
    public final void run() {
        // An unreachable candidate returns without touching the shared flag, so a later reachable
        // one can still win.
        if (!ServerProbe.isReachable(url)) {
            return;
        }

        // Only the first task to get here stores its URL
        if (winner.compareAndSet(false, true)) {
            ApiUrls.setBaseUrl(url);

            prefs.edit().putString(
                StringDecoder.decode(""), url).apply();
        }
    }
}
