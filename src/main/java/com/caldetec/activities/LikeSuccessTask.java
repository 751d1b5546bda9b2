/*
 * Turns the response body of a comment like request into a toast on the activity reached through
 * LikeCallback2.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;

import org.json.JSONObject;

/** 评论点赞结果：成功时按返回的点赞状态提示，否则提示服务器消息 */
final class LikeSuccessTask implements Runnable {
    private final LikeCallback2 owner;
    private final String body;
    private final int position;

    LikeSuccessTask(LikeCallback2 owner, String response, int position) {
        this.owner = owner;
        body = response;
        this.position = position;
    }

    @Override
    public final void run() {
        try {
            JSONObject resp = new JSONObject(body);
            // getInt throws when the status field is missing, which lands in the catch below.
            if (resp.getInt(StringDecoder.decode("")) == 200) {
                JSONObject data = resp.optJSONObject(StringDecoder.decode(""));
                // A missing data object or flag counts as not liked, which picks the second
                // message.
                boolean liked = data != null && data.optBoolean(StringDecoder.decode(""), false);
                LikeCallback2.getActivity(owner).showToast(StringDecoder.decode(liked ? "" : ""));
            } else {
                LikeCallback2.getActivity(owner).showToast(
                        resp.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            // Any parse failure falls back to the failure task, run directly on the current
            // thread.
            new LikeFailureTask(owner).run();
        }
    }
}
