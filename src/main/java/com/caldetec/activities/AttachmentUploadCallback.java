/*
 * Tracks the upload of one attachment through HttpUtil progress and completion callbacks, writes
 * the results into the PendingAttachment and asks ChatActivity to redraw its view. A cancelled
 * item ignores every callback. A 200 reply with a non-empty URL stores the URL in text and sets
 * state 1; every other outcome goes through markUploadFailed.
 */
package com.caldetec.activities;

import org.json.JSONObject;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.ProgressCallback;

final class AttachmentUploadCallback implements ProgressCallback {

    private final PendingAttachment item;
    private final UploadRunnable owner;

    AttachmentUploadCallback(UploadRunnable owner, PendingAttachment item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onProgress(int progress) {
        // Progress that arrives after success or failure is dropped, because state is then no
        // longer 0.
        if (item.cancelled || item.state != 0) return;
        item.progressValue = progress;
        ChatActivity.refreshAttachmentView(item);
    }

    @Override
    public final void onSuccess(String response) {
        if (item.cancelled) return;
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(StringDecoder.decode("")) == 200) {
                String url = json.getJSONObject(StringDecoder.decode(""))
                        .optString(StringDecoder.decode(""), "");
                // An empty URL, a non-200 code and a parse error all fall through to the failure
                // call below.
                if (url.length() > 0) {
                    item.text = url;
                    item.state = 1;
                    ChatActivity.refreshAttachmentView(item);
                    return;
                }
            }
        } catch (Exception ignored) {
        }
        ChatActivity.markUploadFailed(ImageUriResolver.getActivity(UploadRunnable.getOwner(owner)), item,
                StringDecoder.decode(""));
    }

    @Override
    public final void onFailure(String error) {
        if (item.cancelled) return;
        ChatActivity.markUploadFailed(ImageUriResolver.getActivity(UploadRunnable.getOwner(owner)), item,
                StringDecoder.decode(""));
    }
}
