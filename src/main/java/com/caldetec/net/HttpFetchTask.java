/*
 * Reads the reply text of a single request without a body on a background thread, then reports it
 * on the UI thread. The error handling, the result array and the callback routing match those in
 * FormSubmitTask: a decoded tag plus the body or the exception message, then a 401 check through
 * HttpUtil.handleUnauthorized before onSuccess.
 */
package com.caldetec.net;

import android.os.AsyncTask;

import com.caldetec.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 普通 HTTP 请求后台任务，读取指定 URL 的响应文本。
 */
final class HttpFetchTask extends AsyncTask<Void, Void, String[]> {

    private final String url;
    private final UploadCallback callback;

    HttpFetchTask(String url, UploadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            java.net.URL obj = new java.net.URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            // Only the method and the timeouts are set, and no body is written, so getResponseCode
            // below sends the request itself.
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            int responseCode = connection.getResponseCode();
            BufferedReader reader;
            // Non-2xx replies are read from the error stream, so the caller gets the server's
            // error text but not the code.
            if (responseCode >= 200 && responseCode < 300) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StringDecoder.decode("")));
            }
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are appended without separators.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return new String[]{StringDecoder.decode(""), response.toString()};
        } catch (Exception e) {
            return new String[]{StringDecoder.decode(""), e.getMessage() == null ? StringDecoder.decode("") : e.getMessage()};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (StringDecoder.decode("").equals(result[0])) {
            // A handled 401 suppresses both onSuccess and onFailure.
            if (!HttpUtil.handleUnauthorized(result[1])) {
                if (callback != null) {
                    callback.onSuccess(result[1]);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(result[1]);
            }
        }
    }

}
