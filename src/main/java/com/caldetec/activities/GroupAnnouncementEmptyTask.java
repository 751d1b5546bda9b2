/*
 * Runs on the UI thread after the announcement list request fails. Unless the activity is already
 * finishing, it hides the loading indicator and shows a fixed decoded toast.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class GroupAnnouncementEmptyTask implements Runnable {
    private final GroupAnnouncementCallback2 callback;

    GroupAnnouncementEmptyTask(GroupAnnouncementCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (GroupAnnouncementCallback2.activityOf(callback).isFinishing()) return;
        GroupAnnouncementActivity.hideLoading(GroupAnnouncementCallback2.activityOf(callback));
        ToastUtil.showToast(GroupAnnouncementCallback2.activityOf(callback),
            StringDecoder.decode(""));
    }
}
