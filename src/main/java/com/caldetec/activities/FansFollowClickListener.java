/*
 * Follow button handler for one fans row. It captures the user id and row position when the row is
 * bound, and on click passes both to FansListActivity.followBack through the adapter's activity.
 */
package com.caldetec.activities;

import android.view.View;

/**
 * 列表项按钮点击，交给 Activity 处理
 */
final class FansFollowClickListener implements View.OnClickListener {

    private final FansListAdapter adapter;
    private final int userId;
    private final int position;

    FansFollowClickListener(FansListAdapter adapter, int userId, int position) {
        this.adapter = adapter;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        FansListActivity.followBack(FansListAdapter.getActivity(adapter), userId, position);
    }
}
