/*
 * Receives the announcement list request result and posts the handling onto the activity's UI
 * thread. Success posts a GroupAnnouncementLoadTask carrying the body, and failure posts a
 * GroupAnnouncementEmptyTask.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupAnnouncementCallback2 implements UploadCallback {

    private final GroupAnnouncementActivity activity;

    GroupAnnouncementCallback2(GroupAnnouncementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.runOnUiThread(new GroupAnnouncementLoadTask(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new GroupAnnouncementEmptyTask(this));
    }

    /**
     * Accessor used by the posted tasks to reach the activity.
     */
    static GroupAnnouncementActivity activityOf(GroupAnnouncementCallback2 callback) {
        return callback.activity;
    }
}
