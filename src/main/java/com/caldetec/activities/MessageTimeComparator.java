/*
 * Orders message JSON objects by a long field read under a decoded key, newest first. A missing or
 * non-numeric value counts as 0.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import java.util.Comparator;

import org.json.JSONObject;

final class MessageTimeComparator implements Comparator<JSONObject> {

    private final MessageMergeTask task;

    MessageTimeComparator(MessageMergeTask task) {
        this.task = task;
    }

    @Override
    public final int compare(JSONObject left, JSONObject right) {
        long leftTime = left.optLong(StringDecoder.decode(""), 0);
        long rightTime = right.optLong(StringDecoder.decode(""), 0);
        // Comparing explicitly, rather than subtracting two longs, avoids overflow. Equal times
        // return 0, and a stable sort keeps their order.
        if (rightTime > leftTime) {
            return 1;
        }
        return rightTime < leftTime ? -1 : 0;
    }
}
