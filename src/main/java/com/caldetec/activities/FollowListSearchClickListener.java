/*
 * Search button handler with the same steps as the keyboard search action: hide the keyboard,
 * store the trimmed input as the keyword, then refresh the list.
 */
package com.caldetec.activities;

import android.view.View;

/** 搜索按钮点击 */
final class FollowListSearchClickListener implements View.OnClickListener {

    private final FollowListActivity activity;

    FollowListSearchClickListener(FollowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FollowListActivity.hideKeyboard(activity);
        activity.keyword = activity.searchInput.getText().toString().trim();
        activity.refresh();
    }
}
