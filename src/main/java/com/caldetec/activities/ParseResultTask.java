/*
 * Parses a server JSON reply. A status code of 200 shows a message and closes the activity; any
 * other code shows the server's message or a default one.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class ParseResultTask
        implements Runnable {

    private final RefreshCallback owner;
    private final String json;

    ParseResultTask(RefreshCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    public final void run() {
        try {
            JSONObject json1 = new JSONObject(json);
            // A missing status field or bad JSON throws and ends in the generic message in the
            // catch block.
            if (json1.getInt(StringDecoder.decode("")) == 200) {
                RefreshCallback.getActivity(owner).showMessage(StringDecoder.decode(""));
                RefreshCallback.getActivity(owner).finish();
            } else {
                // optString falls back to a fixed text when the reply has no message field.
                RefreshCallback.getActivity(owner).showMessage(json1.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            RefreshCallback.getActivity(owner).showMessage(StringDecoder.decode(""));
        }
    }
}
