/*
 * Runs on the activity's main handler after a failed feed request, clearing the loading state and
 * hiding the loading footer while leaving the loaded items untouched.
 */
package com.caldetec.activities;

import android.view.View;

final class FeedErrorUpdater implements Runnable {

    private final ProfileFeedCallback owner;

    FeedErrorUpdater(ProfileFeedCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserProfileActivity.resetLoading(owner.getActivity(owner));
        owner.getActivity(owner).loadingFooter.setVisibility(View.GONE);
    }
}
