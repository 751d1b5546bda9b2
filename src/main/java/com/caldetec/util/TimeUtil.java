/*
 * Formats Unix-second timestamps as dates or as rough relative ages, and keeps an estimate of the
 * server clock. syncServerTime starts one request through HttpUtil, and TimeSyncCallback writes
 * the offset and flags back into the volatile fields here. getServerCalendar adds that offset to
 * the local clock; the offset stays 0 until a sync succeeds.
 */
package com.caldetec.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;

public final class TimeUtil {

    private static final ThreadLocal FORMATTER = new DateFormatHolder();

    public static String formatDate(long timestamp) {
        // Zero or negative timestamps give an empty string; the input is in seconds and is
        // converted to milliseconds.
        if (timestamp <= 0) return "";
        return ((SimpleDateFormat) FORMATTER.get()).format(new Date(timestamp * 1000L));
    }

    public static String formatRelativeTime(long timestamp) {
        long now = System.currentTimeMillis() / 1000L;
        long diff = now - timestamp;
        // Buckets use 30-day months and 365-day years; a future timestamp gives a negative diff
        // and falls in this first bucket. Example: a diff of 7200 s is under 86400, so it prints 2
        // with the hour suffix.
        if (diff < 5) {
            return StringDecoder.decode("");
        } else if (diff < 60) {
            return diff + StringDecoder.decode("");
        } else if (diff < 3600) {
            long minutes = diff / 60;
            return minutes + StringDecoder.decode("");
        } else if (diff < 86400) {
            long hours = diff / 3600;
            return hours + StringDecoder.decode("");
        } else if (diff < 2592000) {
            long days = diff / 86400;
            return days + StringDecoder.decode("");
        } else if (diff < 31536000) {
            long months = diff / 2592000;
            return months + StringDecoder.decode("");
        } else {
            long years = diff / 31536000;
            return years + StringDecoder.decode("");
        }
    }

    static volatile long serverTimeOffset = 0;
    static volatile boolean synced = false;
    static volatile boolean syncing = false;

    public static void syncServerTime() {
        // Once synced, later calls do nothing. A failed reply clears syncing, so the next call
        // tries again.
        if (synced || syncing) return;
        syncing = true;
        HttpUtil.fetchAsync(ApiUrls.serverTimeUrl, new TimeSyncCallback());
    }

    public static boolean isSynced() {
        return synced;
    }

    public static Calendar getServerCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis() + serverTimeOffset);
        return cal;
    }

}
