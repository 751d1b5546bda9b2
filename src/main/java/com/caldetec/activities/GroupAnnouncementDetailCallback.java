/*
 * Upload callback bound to GroupAnnouncementDetailActivity whose success and failure methods both
 * have empty bodies, so responses and errors leave the screen unchanged.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupAnnouncementDetailCallback implements UploadCallback {

    private final GroupAnnouncementDetailActivity activity;

    GroupAnnouncementDetailCallback(GroupAnnouncementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
    }

    @Override
    public final void onFailure(String error) {
    }
}
