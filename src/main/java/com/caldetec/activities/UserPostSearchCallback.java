/*
 * Network callback for a post search that posts both outcomes to the activity's main handler as
 * tasks. View updates therefore run on that handler's thread, and each task checks this instance
 * against loadCallback to drop stale results.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class UserPostSearchCallback implements UploadCallback {

    private final UserPostSearchActivity activity;

    UserPostSearchCallback(UserPostSearchActivity userPostSearchActivity) {
        this.activity = userPostSearchActivity;
    }

    @Override
    public final void onSuccess(String result) {
        activity.mainHandler.post(new UserPostResultTask(this, result));
    }

    @Override
    public final void onFailure(String result) {
        activity.mainHandler.post(new UserPostErrorTask(this));
    }

    /**
     * Static accessor the posted result and error tasks use.
     */
    static UserPostSearchActivity getActivity(UserPostSearchCallback callback) {
        return callback.activity;
    }
}
