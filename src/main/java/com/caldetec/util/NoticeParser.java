/*
 * Interprets the fetched notice JSON on the UI thread. It reports a notice, a rejection, or an
 * error through the callback.
 */
package com.caldetec.util;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class NoticeParser implements Runnable {
    private final NoticeFetcher fetcher;
    private final String json;
    private final NoticeCallback callback;

    NoticeParser(NoticeFetcher fetcher, String json, NoticeCallback callback) {
        this.fetcher = fetcher;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null body means the fetch failed, and this is reported as an error rather than as a
        // rejection.
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                // Two integer checks gate the notice: the first field must equal 200 and the
                // second must equal 1. Failing either check reports a rejection, while a missing
                // or non-integer field throws and is reported as an error.
                if (root.getInt(StringDecoder.decode("")) == 200) {
                    if (root.getInt(StringDecoder.decode("")) == 1) {
                        // The close flag defaults to 1 when absent, so closeOnClick is true unless
                        // the field holds some other number.
                        callback.onNoticeReceived(
                            root.optString(StringDecoder.decode(""), StringDecoder.decode("")),
                            root.optString(StringDecoder.decode(""), ""),
                            root.optString(StringDecoder.decode(""), ""),
                            root.optInt(StringDecoder.decode(""), 1) == 1,
                            root.optString(StringDecoder.decode(""), ""));
                    } else {
                        callback.onRejected();
                    }
                } else {
                    callback.onRejected();
                }
            } catch (Exception e) {
                callback.onError();
            }
        } else {
            callback.onError();
        }
    }
}
