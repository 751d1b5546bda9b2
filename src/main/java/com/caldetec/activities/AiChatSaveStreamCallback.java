/*
 * Receives the results of a request and forwards each one, with the start time it was created
 * with, to AiChatActivity.scheduleReply. Success text that is null or empty is replaced by a fixed
 * fallback string, and errors pass through as they are. Partial results get a fixed suffix and are
 * also shown as a toast while the activity is not destroyed.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.ExtendedResultListener;
import com.caldetec.util.ToastUtil;

final class AiChatSaveStreamCallback implements ExtendedResultListener {
    private final AiChatActivity activity;
    private final long startTime;

    AiChatSaveStreamCallback(AiChatActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(String text) {
        String reply = text == null || text.length() == 0
                ? StringDecoder.decode("")
                : text;
        AiChatActivity.scheduleReply(this.activity, reply, this.startTime);
    }

    @Override
    public final void onError(String text) {
        AiChatActivity.scheduleReply(this.activity, text, this.startTime);
    }

    @Override
    public final void onPartial(String text) {
        AiChatActivity.scheduleReply(this.activity,
                text + StringDecoder.decode(""),
                this.startTime);
        if (!this.activity.destroyed) {
            ToastUtil.showToast(this.activity, text);
        }
    }
}
