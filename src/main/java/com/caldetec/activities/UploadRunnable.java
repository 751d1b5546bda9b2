/*
 * Main-thread step that starts the upload of a cached attachment file. It stops if the attachment
 * was already cancelled and reports failure for a null path. Otherwise it posts the file to
 * ApiUrls.UPLOAD_URL with one parameter, a saved preference string. Progress and the result arrive
 * in AttachmentUploadCallback, which reaches the activity through getOwner.
 */
package com.caldetec.activities;

import java.util.HashMap;
import java.util.Map;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;

final class UploadRunnable implements Runnable {

    private final PendingAttachment item;
    private final ImageUriResolver owner;
    private final String path;

    UploadRunnable(ImageUriResolver owner, PendingAttachment item, String path) {
        this.owner = owner;
        this.item = item;
        this.path = path;
    }

    static ImageUriResolver getOwner(UploadRunnable runnable) {
        return runnable.owner;
    }

    @Override
    public final void run() {
        if (item.cancelled) return;
        if (path == null) {
            ChatActivity.markUploadFailed(ImageUriResolver.getActivity(owner), item, StringDecoder.decode(""));
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(ImageUriResolver.getActivity(owner)));
        HttpUtil.requestAsync(ApiUrls.UPLOAD_URL, StringDecoder.decode(""), path, params,
                new AttachmentUploadCallback(this, item));
    }
}
