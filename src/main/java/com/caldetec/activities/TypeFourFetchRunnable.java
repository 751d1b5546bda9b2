/*
 * Meant to run off the UI thread: it fetches one page of type-4 notifications with readBody, then
 * posts a MessageLoadHandler to the UI thread. That handler gets the raw body (null on failure),
 * the header view, the refresh flag and the page number. TypeOneFetchRunnable reuses readBody.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// 类型4：后台线程请求一页通知，原始返回内容交给 MessageLoadHandler 在主线程处理
final class TypeFourFetchRunnable implements Runnable {

    private final SystemNotifyActivity activity;
    private final String url;
    private final LinearLayout headerView;
    private final boolean refresh;
    private final int pageNumber;

    TypeFourFetchRunnable(SystemNotifyActivity activity, String url, LinearLayout headerView, boolean refresh, int pageNumber) {
        this.activity = activity;
        this.url = url;
        this.headerView = headerView;
        this.refresh = refresh;
        this.pageNumber = pageNumber;
    }

    static SystemNotifyActivity getActivity(TypeFourFetchRunnable task) {
        return task.activity;
    }

    @Override
    public final void run() {
        String body = readBody(url);
        activity.runOnUiThread(new MessageLoadHandler(this, headerView, body, refresh, pageNumber));
    }

    // GET 请求，返回原始内容，失败时返回 null
    static String readBody(String urlStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            // Both timeouts are 10 000 ms, so a stalled connect or read fails after about 10 s and
            // the method returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            // Non-2xx responses are read from the error stream, so a 404 or 500 body comes back as
            // text, not null. If there is no error body, that stream is null and the exception
            // that follows makes the method return null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream(), StringDecoder.decode("")));
            try {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                // readLine strips line endings and none are added back, so a multi-line body comes
                // back as a single line.
                return sb.toString();
            } finally {
                try {
                    reader.close();
                } finally {
                    // The nested finally makes disconnect run even if close throws.
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            return null;
        }
    }
}
