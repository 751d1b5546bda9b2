/*
 * Runs one signed form POST on a background thread and turns the JSON reply into a listener
 * callback posted to the main thread. It takes a timestamp in seconds and a random nonce, signs
 * them with the app key and a digest of the extra value, URL-encodes every field into the body and
 * sends it with fixed timeouts. The reply's status field, not the HTTP code, selects
 * SuccessCallbackTask, UnauthorizedTask or ErrorTask, and any exception on the way becomes
 * NetworkErrorTask.
 */
package com.caldetec.net;

import com.caldetec.codec.StringDecoder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class PostRequestTask implements Runnable {

    private final String appKey;
    private final String extra;
    private final String payload;
    private final String secret;
    private final ResultListener callback;

    PostRequestTask(String appKey, String payload, String extra, String secret, ResultListener callback) {
        this.appKey = appKey;
        this.payload = payload;
        this.extra = extra;
        this.secret = secret;
        this.callback = callback;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            // Whole seconds since the epoch, truncated, e.g. 5123 ms becomes "5".
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
            // A fresh nonce per run makes two requests in the same second sign different input.
            String nonce = ApiClient.randomHex();

            // The signature covers the app key, timestamp, nonce and a digest of the extra value.
            String signInput = appKey
                    + StringDecoder.decode("")
                    + timestamp
                    + StringDecoder.decode("")
                    + nonce
                    + StringDecoder.decode("")
                    + ApiClient.digestHex(extra);
            // The MAC key is a decoded constant, not the saved secret; the secret is sent only as
            // a form field.
            String signature = ApiClient.macHex(StringDecoder.decode(""), signInput);

            // Each value is URL-encoded and joined with decoded separators in this order: payload,
            // app key, secret, extra, timestamp, nonce, signature.
            String formBody = StringDecoder.decode("")
                    + ApiClient.urlEncode(payload)
                    + StringDecoder.decode("")
                    + ApiClient.urlEncode(appKey)
                    + StringDecoder.decode("")
                    + ApiClient.urlEncode(secret)
                    + StringDecoder.decode("")
                    + ApiClient.urlEncode(extra)
                    + StringDecoder.decode("")
                    + ApiClient.urlEncode(timestamp)
                    + StringDecoder.decode("")
                    + ApiClient.urlEncode(nonce)
                    + StringDecoder.decode("")
                    + ApiClient.urlEncode(signature);
            // Content length is taken from the encoded bytes, so multi-byte characters are counted
            // correctly.
            byte[] bodyBytes = formBody.getBytes(StringDecoder.decode(""));

            URL url = new URL(StringDecoder.decode(""));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StringDecoder.decode(""));
            connection.setDoOutput(true);
            // Ten-second connect and read limits; a timeout throws and ends in NetworkErrorTask.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty(StringDecoder.decode(""), ApiClient.userAgent());
            connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            connection.setRequestProperty(StringDecoder.decode(""), String.valueOf(bodyBytes.length));

            // The body must be written and closed before getResponseCode, which completes the
            // exchange.
            OutputStream out = connection.getOutputStream();
            out.write(bodyBytes);
            out.flush();
            out.close();

            int code = connection.getResponseCode();
            // Non-2xx replies are read from the error stream so their JSON body is still parsed;
            // if getErrorStream returns null the reader throws and a network error is reported.
            InputStream input = (code >= 200 && code < 300)
                    ? connection.getInputStream()
                    : connection.getErrorStream();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(input, StringDecoder.decode("")));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line reply is joined into one string before
            // parsing.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            // A reply that is not a JSON object throws here and is reported as a network error.
            JSONObject json = new JSONObject(response.toString());
            // A missing status reads as -1 and falls into the generic error branch.
            int statusCode = json.optInt(StringDecoder.decode(""), -1);

            if (statusCode == 200) {
                JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                // A missing data object or message gives an empty success message.
                String msg = data != null ? data.optString(StringDecoder.decode(""), "") : "";
                ApiClient.post(new SuccessCallbackTask(this, callback, msg));
            } else {
                String msg;
                // 401 goes through UnauthorizedTask, which uses ApiClient.deliver, so an
                // ExtendedResultListener gets onPartial instead of onError.
                if (statusCode == 401) {
                    msg = ApiClient.errorMessage(statusCode, json.optString(StringDecoder.decode(""), ""));
                    ApiClient.post(new UnauthorizedTask(this, callback, msg));
                } else {
                    msg = ApiClient.errorMessage(statusCode, json.optString(StringDecoder.decode(""), ""));
                    ApiClient.post(new ErrorTask(this, callback, msg));
                }
            }
        } catch (Exception e) {
            // Any failure, whether encoding, I/O, parsing or a missing algorithm, yields the same
            // generic error.
            ApiClient.post(new NetworkErrorTask(this, callback));
        } finally {
            // connection is still null if the failure came before openConnection, so disconnect
            // runs only once one exists.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
