/*
 * Starts signed form requests and routes their results back to the main thread. requestWithKey and
 * request both go through sendRequest, which reads a saved numeric id and secret from Preferences,
 * reports a failure without any network call if either is missing, and otherwise starts a
 * PostRequestTask on a new thread. The static helpers supply the digest, MAC, hex and URL encoding
 * that PostRequestTask needs, and deliver and post hand results to mainHandler so listener
 * callbacks run on the main looper.
 */
package com.caldetec.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ApiClient {

    private static final String baseUrl = StringDecoder.decode("");
    /**
     * Shared generator used by randomHex to make request nonces.
     */
    static final SecureRandom random = new SecureRandom();
    /**
     * Bound to the main looper at class load; every listener callback in this package's request
     * path is posted through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The caller's value travels as the extra field, which is also the value whose digest the
     * signature covers.
     */
    public static void requestWithKey(Context context, String appKey, ResultListener listener) {
        sendRequest(context, StringDecoder.decode(""), appKey, listener);
    }

    /**
     * Same flow with an empty extra value and a different decoded payload.
     */
    public static void request(Context context, ResultListener listener) {
        sendRequest(context, StringDecoder.decode(""), "", listener);
    }

    private static void sendRequest(Context context, String payload, String extra, ResultListener listener) {
        // The saved int becomes the app key as decimal text, e.g. 42 becomes "42".
        String appKey = String.valueOf(Preferences.getSavedInt(context));
        String secret = Preferences.getSavedString(context);
        // An empty or null secret, or a saved id of zero or below, stops here: the failure goes to
        // the listener through ForwardTask on the main thread.
        if (secret == null || secret.length() == 0 || Preferences.getSavedInt(context) <= 0) {
            deliver(listener, StringDecoder.decode(""));
            return;
        }
        // Each call gets its own plain thread; there is no pooling, queueing or cancellation.
        new Thread(new PostRequestTask(appKey, payload, extra, secret, listener)).start();
    }

    public static String userAgent() {
        // Built from decoded parts plus the device's SDK level, so the header changes with the OS
        // version.
        return StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("") + Build.VERSION.SDK_INT + StringDecoder.decode("");
    }

    // Uses the server's own message when it is meaningful, otherwise a fixed text for the status code.
    static String errorMessage(int code, String message) {
        String key;
        // 401 and 429 always use fixed text and ignore whatever the server sent.
        if (code == 401) {
            key = "";
        } else if (code == 429) {
            key = "";
        } else if (code == 403) {
            // For 403 the server text is kept unless it is empty or equals one decoded value,
            // ignoring case.
            if (message != null && message.length() != 0 && !StringDecoder.decode("").equalsIgnoreCase(message)) {
                return message;
            }
            key = "";
        } else {
            // Any other code keeps the server text unless it is empty or fully matches a decoded
            // pattern.
            if (message != null && message.length() != 0 && !message.matches(StringDecoder.decode(""))) {
                return message;
            }
            key = "";
        }
        // The fixed text is obtained by decoding the key chosen above.
        return StringDecoder.decode(key);
    }

    static String urlEncode(String value) throws UnsupportedEncodingException {
        // Null becomes an empty string, so an absent field still yields an empty form value rather
        // than an exception.
        return URLEncoder.encode(value == null ? "" : value, StringDecoder.decode(""));
    }

    /**
     * Signs data under key and returns the MAC bytes as hex through toHex; the algorithm and
     * charset names are decoded at each call.
     */
    static String macHex(String key, String data) throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException {
        Mac mac = Mac.getInstance(StringDecoder.decode(""));
        mac.init(new SecretKeySpec(key.getBytes(StringDecoder.decode("")), StringDecoder.decode("")));
        return toHex(mac.doFinal(data.getBytes(StringDecoder.decode(""))));
    }

    private static String toHex(byte... data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            // b & 0xff turns a signed byte into 0 to 255 before formatting, e.g. (byte) -1 becomes
            // 255.
            builder.append(String.format(StringDecoder.decode(""), b & 0xff));
        }
        return builder.toString();
    }

    static String randomHex() {
        // Eight fresh random bytes per call, formatted by toHex, form the nonce.
        byte[] bytes = new byte[8];
        random.nextBytes(bytes);
        return toHex(bytes);
    }

    /**
     * A null value throws NullPointerException from getBytes, which PostRequestTask reports as a
     * network error.
     */
    static String digestHex(String value) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return toHex(MessageDigest.getInstance(StringDecoder.decode(""))
                .digest(value.getBytes(StringDecoder.decode(""))));
    }

    /**
     * Used before a request starts and for 401 replies; ForwardTask then picks onPartial or
     * onError on the main thread.
     */
    static void deliver(ResultListener listener, String message) {
        post(new ForwardTask(listener, message));
    }

    static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
