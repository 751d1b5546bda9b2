/*
 * Runs on the UI thread after an announcement submit fails. It ends the activity's submitting
 * state first and then shows a decoded toast on that same activity.
 */
package com.caldetec.activities;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class AnnouncementFailureTask implements Runnable {
    private final GroupAnnouncementCallback owner;

    AnnouncementFailureTask(GroupAnnouncementCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        GroupAnnouncementCallback.getActivity(owner).finishSubmit();
        ToastUtil.showToast(GroupAnnouncementCallback.getActivity(owner), StringDecoder.decode(""));
    }
}
