/*
 * Routes the result of a feed request to the activity's main handler. A reply goes to
 * FeedPageUpdater, and a failure goes to FeedErrorUpdater, which receives no error text.
 */
package com.caldetec.activities;

import com.caldetec.net.UploadCallback;

final class ProfileFeedCallback implements UploadCallback {

    private final UserProfileActivity activity;

    ProfileFeedCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    static UserProfileActivity getActivity(ProfileFeedCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String response) {
        activity.mainHandler.post(new FeedPageUpdater(this, response));
    }

    @Override
    public final void onFailure(String error) {
        activity.mainHandler.post(new FeedErrorUpdater(this));
    }
}
