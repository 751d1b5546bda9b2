/*
 * Callback for requests whose outcome is not acted on: success and failure both do nothing, and
 * the activity it holds is never read.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class EmptyJsonCallback implements UploadCallback {

    @SuppressWarnings("unused")
    private final ChatActivity activity;

    EmptyJsonCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
    }

    @Override
    public final void onFailure(String error) {
    }
}
