/*
 * Close button handler that finishes the follow list activity it was given.
 */
package com.caldetec.activities;

import android.view.View;

/** 关闭按钮 */
final class FollowListCloseListener implements View.OnClickListener {

    private final FollowListActivity activity;

    FollowListCloseListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
