/*
 * Applies a successful post action to the reply counters. On status 200 it subtracts a freed
 * amount from the activity's replyCount, writes the new value to both reply views, runs the
 * optional completion Runnable and shows a success toast. Otherwise it toasts the server's message
 * or a fallback.
 */
package com.caldetec.activities;

import android.widget.Toast;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

final class PostActionSuccessTask implements Runnable {
    private final PostActionCallback owner;
    private final String body;
    private final Runnable onDone;

    PostActionSuccessTask(PostActionCallback owner, String response, Runnable callback) {
        this.owner = owner;
        body = response;
        onDone = callback;
    }

    @Override
    public final void run() {
        try {
            JSONObject resp = new JSONObject(body);
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                // The amount defaults to 1, both when the data object is missing and when it lacks
                // the count key.
                int freed = 1;
                JSONObject data = resp.optJSONObject(StringDecoder.decode(""));
                if (data != null)
                    freed = data.optInt(StringDecoder.decode(""), 1);
                // The count is clamped at zero: replyCount 3 with freed 1 gives 2, while freed 5
                // gives 0 rather than -2.
                PostActionCallback.getActivity(owner).replyCount =
                        Math.max(0, PostActionCallback.getActivity(owner).replyCount - freed);
                PostActionCallback.getActivity(owner).replyTotalView.setText(
                        new StringBuilder().append(StringDecoder.decode("")).append(PostActionCallback.getActivity(owner).replyCount).append(StringDecoder.decode("")).toString());
                PostActionCallback.getActivity(owner).replyCountView.setText(
                        String.valueOf(PostActionCallback.getActivity(owner).replyCount));
                // onDone may be null, and it runs only after both views show the new count.
                if (onDone != null)
                    onDone.run();
                Toast.makeText(PostActionCallback.getActivity(owner),
                        StringDecoder.decode(""), Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(PostActionCallback.getActivity(owner),
                        resp.optString(StringDecoder.decode(""), StringDecoder.decode("")),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }
}
