/*
 * Network callback for one follow list load. Both outcomes are posted to the activity's main
 * handler: a success goes with its body to FollowListLoadTask, and a failure goes to
 * FollowListErrorTask.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

/** 拉取关注列表网络回调 */
final class FollowListCallback implements UploadCallback {
    private final FollowListActivity activity;

    FollowListCallback(FollowListActivity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor the posted tasks use to reach the activity and to compare this instance with
     * the current loadCallback.
     */
    static FollowListActivity getActivity(FollowListCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String r) {
        activity.mainHandler.post(new FollowListLoadTask(this, r));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new FollowListErrorTask(this));
    }
}
