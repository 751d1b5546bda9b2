/*
 * Sends one request off the UI thread whose body is the params map encoded as key=value pairs
 * joined by '&', then reads the reply text. doInBackground builds the body, writes it, reads the
 * response and returns a two-element array: a decoded status tag, then either the body or the
 * exception message. onPostExecute runs on the UI thread and picks a branch by that tag. On the
 * success branch the body is first passed to HttpUtil.handleUnauthorized, and the callback is
 * reached only when that reports no 401.
 */
package com.caldetec.net;

import android.os.AsyncTask;

import com.caldetec.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 普通 HTTP 表单请求后台任务（无文件上传，参数以 URL 编码的键值对提交）。
 */
final class FormSubmitTask extends AsyncTask<Void, Void, String[]> {

    /**
     * May be null, which sends an empty body; map iteration order sets the order of the pairs.
     */
    private final Map<String, String> params;
    private final String url;
    private final UploadCallback callback;

    FormSubmitTask(Map<String, String> params, String url, UploadCallback callback) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A separator goes before every pair but the first, so {a=1, b=2} yields
                    // "a=1&b=2".
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(entry.getKey(), StringDecoder.decode("")));
                    sb.append('=');
                    String value = entry.getValue();
                    // A null value is sent as "key=" rather than failing in URLEncoder.encode.
                    if (value == null) {
                        value = "";
                    }
                    sb.append(URLEncoder.encode(value, StringDecoder.decode("")));
                }
            }
            // Encoded before connecting so the byte count is known for the header set below.
            byte[] postData = sb.toString().getBytes(StringDecoder.decode(""));

            java.net.URL obj = new java.net.URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setRequestProperty(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            connection.setRequestProperty(StringDecoder.decode(""), String.valueOf(postData.length));
            // Must be set before getOutputStream, or the body cannot be written.
            connection.setDoOutput(true);
            // If either 15-second limit passes, an exception is thrown and the catch block turns
            // it into a failure result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.write(postData);
            dos.flush();
            // The body must be fully written and closed before getResponseCode waits for the
            // reply.
            dos.close();

            int responseCode = connection.getResponseCode();
            BufferedReader reader;
            // A non-2xx body is read from the error stream and returned with the same tag, so the
            // numeric status is not passed on.
            if (responseCode >= 200 && responseCode < 300) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StringDecoder.decode("")));
            }
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line reply comes back joined with no
            // newlines.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return new String[]{StringDecoder.decode(""), response.toString()};
        } catch (Exception e) {
            // Any exception, from a bad URL to a timeout, ends here. A null message is replaced by
            // a decoded fallback so the callback never gets null.
            return new String[]{StringDecoder.decode(""), e.getMessage() == null ? StringDecoder.decode("") : e.getMessage()};
        } finally {
            if (connection != null) {
                // Runs on both the return and the catch path.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        if (StringDecoder.decode("").equals(result[0])) {
            // When the body is a JSON object whose status field is 401, handleUnauthorized deals
            // with it and neither callback method is called.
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
