/*
 * Upload callback whose success and failure handlers both do nothing, so the response is neither
 * parsed nor reported.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupChatSendNoopCallback implements UploadCallback {
    private final GroupChatActivity activity;

    GroupChatSendNoopCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
    }

    @Override
    public final void onFailure(String error) {
    }
}
