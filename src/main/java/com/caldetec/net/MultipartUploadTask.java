/*
 * Builds a multipart request body by hand and streams it over HttpURLConnection. It writes one
 * part per params entry, then one file part per existing path, then a closing boundary, and
 * finally reads the reply. The boundary is created once per run and is used both in the request
 * header and between every part, so the two must match. The result array and the UI-thread routing
 * through HttpUtil.handleUnauthorized work as in FormSubmitTask.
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
import java.util.List;
import java.util.Map;

/**
 * 真正的HTTP上传请求，底层使用 HttpURLConnection 实现，支持多文件上传。
 */
final class MultipartUploadTask extends AsyncTask<Void, Void, String[]> {

    private final String url;
    private final Map<String, String> params;
    /**
     * Local file paths. A null list sends only the params parts, and paths that do not exist are
     * skipped.
     */
    private final List<String> files;
    private final String fieldName;
    private final UploadCallback callback;

    MultipartUploadTask(String url, Map<String, String> params, List<String> files, String fieldName, UploadCallback callback) {
        this.url = url;
        this.params = params;
        this.files = files;
        this.fieldName = fieldName;
        this.callback = callback;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        // The current time in milliseconds is appended to a decoded prefix, so each run gets its
        // own boundary string.
        String boundary = StringDecoder.decode("") + System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            java.net.URL obj = new java.net.URL(url);
            connection = (HttpURLConnection) obj.openConnection();
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setDoOutput(true);
            // These limits are longer than the 15 seconds used by the other tasks, leaving time to
            // upload file bodies.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            // The header value ends with the same boundary written between the parts below.
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode("") + boundary);

            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());

            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each entry becomes one part holding its key and value, encoded in the
                    // decoded charset.
                    dos.write((StringDecoder.decode("") + boundary + "\r\n" + StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("") + entry.getValue() + "\r\n").getBytes(StringDecoder.decode("")));
                }
            }
            if (files != null) {
                for (String filePath : files) {
                    File file = new File(filePath);
                    // A missing file writes nothing at all, so an empty list still produces a
                    // valid body holding only the params and the closing boundary.
                    if (file.exists()) {
                        // The default type holds unless an extension check matches. When several
                        // match, the last one wins, so the order of these checks matters.
                        String mimeType = StringDecoder.decode("");
                        String lowerCaseName = file.getName().toLowerCase();
                        if (lowerCaseName.endsWith(StringDecoder.decode(""))) {
                            mimeType = StringDecoder.decode("");
                        }
                        if (lowerCaseName.endsWith(StringDecoder.decode(""))) {
                            mimeType = StringDecoder.decode("");
                        }
                        if (lowerCaseName.endsWith(StringDecoder.decode(""))) {
                            mimeType = StringDecoder.decode("");
                        }
                        dos.writeBytes(StringDecoder.decode("") + boundary + "\r\n");
                        dos.write((StringDecoder.decode("") + fieldName + StringDecoder.decode("") + file.getName() + StringDecoder.decode(""))
                                .getBytes(StandardCharsets.UTF_8));
                        dos.writeBytes(StringDecoder.decode("") + mimeType + "\r\n\r\n");

                        FileInputStream fis = new FileInputStream(file);
                        try {
                            // The file is streamed in 4096-byte chunks rather than loaded whole,
                            // so a 10,000-byte file is sent as writes of 4096, 4096 and 1808
                            // bytes.
                            byte[] buffer = new byte[4096];
                            int bytesRead;
                            while ((bytesRead = fis.read(buffer)) != -1) {
                                dos.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            // Releases the file handle even if writing to the connection throws.
                            fis.close();
                        }
                        // Ends the file content so the next boundary starts on its own line.
                        dos.writeBytes("\r\n");
                    }
                }
            }

            // Closes the multipart body after all parts, and must come before the stream is closed
            // and the response is read.
            dos.writeBytes(StringDecoder.decode("") + boundary + StringDecoder.decode(""));
            dos.flush();
            dos.close();

            int responseCode = connection.getResponseCode();
            BufferedReader reader;
            // Non-2xx replies are read from the error stream and returned in the same way.
            if (responseCode >= 200 && responseCode < 300) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StringDecoder.decode("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(connection.getErrorStream(), StringDecoder.decode("")));
            }
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return new String[]{StringDecoder.decode(""), response.toString()};
        } catch (Exception e) {
            // File, network and timeout errors all end up here as the failure result.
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
            // A handled 401 suppresses both callback methods.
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
