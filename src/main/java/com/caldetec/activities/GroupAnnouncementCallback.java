/*
 * Receives the result of an announcement submit and moves it onto the UI thread with
 * runOnUiThread. Success becomes an AnnouncementResponseTask that holds the body. Failure becomes
 * an AnnouncementFailureTask, and the error text is not passed on.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupAnnouncementCallback implements UploadCallback {
    private final WriteGroupAnnouncementActivity activity;

    GroupAnnouncementCallback(WriteGroupAnnouncementActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that both posted tasks use to reach the activity.
     */
    static WriteGroupAnnouncementActivity getActivity(GroupAnnouncementCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.runOnUiThread(new AnnouncementResponseTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new AnnouncementFailureTask(this));
    }
}
