/*
 * Receives a page result for one tab of the detail screen and posts the handling onto the
 * activity's UI thread. It carries the tab type and requested page index so the task updates the
 * right tab and advances its page counter.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class GroupAnnouncementPageCallback implements UploadCallback {

    private final GroupAnnouncementDetailActivity activity;
    private final int tabType;
    private final int pageIndex;

    GroupAnnouncementPageCallback(GroupAnnouncementDetailActivity activity, int tabType,
            int pageIndex) {
        this.activity = activity;
        this.tabType = tabType;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onSuccess(String response) {
        activity.runOnUiThread(new GroupAnnouncementPageLoadTask(this, tabType, response,
                pageIndex));
    }

    @Override
    public final void onFailure(String error) {
        activity.runOnUiThread(new GroupAnnouncementPageErrorTask(this, tabType));
    }

    /**
     * Accessor used by the posted tasks to reach the activity.
     */
    static GroupAnnouncementDetailActivity activityOf(GroupAnnouncementPageCallback callback) {
        return callback.activity;
    }
}
