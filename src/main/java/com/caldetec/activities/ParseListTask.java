/*
 * Builds a list of reply strings from a response and then either shows it or resets the activity.
 * The strings come from an array inside the response data when the status is 200. A parse error
 * leaves whatever was collected before it.
 */
package com.caldetec.activities;

import java.util.ArrayList;
import java.util.List;

import com.caldetec.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class ParseListTask implements Runnable {
    private final JsonRefreshCallback owner;
    private final String response;
    private final String keyword;
    private final int position;
    private final String extra;
    private final Runnable onDone;

    ParseListTask(JsonRefreshCallback owner, String response, String keyword,
            int position, String value, Runnable callback) {
        this.owner = owner;
        this.response = response;
        this.keyword = keyword;
        this.position = position;
        extra = value;
        onDone = callback;
    }

    @Override
    public final void run() {
        List<String> replies = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getInt(StringDecoder.decode("")) == 200) {
                JSONArray arr = obj
                        .getJSONObject(StringDecoder.decode("")).getJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < arr.length(); i++)
                    replies.add(arr.getString(i));
            }
        } catch (Exception ignored) {
        }
        // With no usable keyword (null or only whitespace), one entry equal to a decoded constant
        // is dropped; List.remove(Object) takes out only its first occurrence.
        if (keyword == null || keyword.trim().isEmpty())
            replies.remove(StringDecoder.decode(""));
        // An empty list resets the activity instead of showing replies; this happens after a
        // non-200 status, a failed parse, or removal of the only entry.
        if (replies.isEmpty())
            PostDetailActivity.resetState(JsonRefreshCallback.activityOf(owner));
        else
            PostDetailActivity.showReplies(JsonRefreshCallback.activityOf(owner),
                    position, replies, extra, keyword, onDone);
    }
}
