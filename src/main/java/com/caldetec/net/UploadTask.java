/*
 * Uploads one file plus optional text fields as a multipart request on a background thread, then
 * reports the outcome on the main thread. doInBackground builds the body by hand around a boundary
 * made for this call, streams the file in 4 KB chunks and publishes a percentage whenever it
 * changes; onProgressUpdate passes that percentage to the ProgressCallback. doInBackground returns
 * a two-element array, a status tag and the response body or error message. onPostExecute routes
 * that array through HttpUtil.handleUnauthorized to the UploadCallback, and either callback may be
 * null.
 */
package com.caldetec.net;

import android.os.AsyncTask;

import com.caldetec.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * <p>
 * 单文件上传任务（multipart/form-data）
 * 上传过程中按百分比回调ProgressCallback，结束后在主线程回调UploadCallback
 * </p>
 */
final class UploadTask extends AsyncTask<Void, Integer, String[]> {

    private final String filePath;
    private final Map<String, String> params;
    private final String fieldName;
    private final String url;
    private final ProgressCallback progressCallback;
    private final UploadCallback callback;

    UploadTask(String filePath, Map<String, String> params, String fieldName, String url,
               ProgressCallback progressCallback, UploadCallback callback) {
        this.filePath = filePath;
        this.params = params;
        this.fieldName = fieldName;
        this.url = url;
        this.progressCallback = progressCallback;
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        // Appending the current time in milliseconds makes the boundary differ between uploads.
        String boundary = StringDecoder.decode("") + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            File file = new File(filePath);
            connection = (HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setDoOutput(true);
            // Connecting may take up to 20 seconds and each read up to 60 seconds before the call
            // throws and ends in the catch branch.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode("") + boundary);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each parameter becomes its own part, and getBytes encodes it, so characters
                    // wider than one byte are kept, unlike the writeBytes calls.
                    dos.write((StringDecoder.decode("") + boundary + "\r\n" + StringDecoder.decode("") + entry.getKey()
                            + StringDecoder.decode("") + entry.getValue() + "\r\n").getBytes(StringDecoder.decode("")));
                }
            }
            dos.writeBytes(StringDecoder.decode("") + boundary + "\r\n");
            // The file name goes through UTF-8 for the same reason, since
            // DataOutputStream.writeBytes drops the high eight bits of every char.
            dos.write((StringDecoder.decode("") + fieldName + StringDecoder.decode("") + file.getName() + StringDecoder.decode(""))
                    .getBytes(StandardCharsets.UTF_8));
            dos.writeBytes(StringDecoder.decode("") + "\r\n\r\n");

            // 写入文件内容并按已写字节数回报进度
            long total = Math.max(1L, file.length());
            long sent = 0L;
            int lastPercent = -1;
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytesRead);
                    sent += bytesRead;
                    // Long arithmetic keeps sent * 100 from overflowing on large files, and total
                    // is at least 1, so an empty file divides safely and, with no reads, reports
                    // nothing. Example: a 10,000-byte file read in 4096-byte chunks reports 40, 81
                    // and 100.
                    int percent = (int) (sent * 100L / total);
                    // Only changed percentages are published, so many small reads do not flood the
                    // main thread with updates.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            } finally {
                fis.close();
            }
            dos.writeBytes("\r\n" + StringDecoder.decode("") + boundary + StringDecoder.decode(""));
            dos.flush();
            dos.close();

            int responseCode = connection.getResponseCode();
            // A 2xx status reads the normal stream and any other status reads the error stream;
            // readLine drops line breaks, so a multi-line body arrives joined into one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseCode >= 200 && responseCode < 300 ? connection.getInputStream() : connection.getErrorStream(),
                    StringDecoder.decode("")));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return new String[]{StringDecoder.decode(""), response.toString()};
        } catch (Exception e) {
            // The exception's message becomes result[1], with a decoded fallback when the message
            // is null.
            return new String[]{StringDecoder.decode(""), e.getMessage() == null ? StringDecoder.decode("") : e.getMessage()};
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressCallback != null) {
            progressCallback.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        // result[0] is compared with a decoded tag; on a match HttpUtil.handleUnauthorized sees
        // the body first, and onSuccess runs only when it returns false.
        if (StringDecoder.decode("").equals(result[0])) {
            if (!HttpUtil.handleUnauthorized(result[1]) && callback != null) {
                callback.onSuccess(result[1]);
            }
        } else if (callback != null) {
            callback.onFailure(result[1]);
        }
    }
}
