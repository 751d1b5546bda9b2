package com.caldetec.activities;

import android.view.View;

/** 关注列表项按钮点击，弹出取消关注确认框 */
final class FollowButtonClickListener implements View.OnClickListener {
    private final FollowListAdapter adapter;
    private final int userId;
    private final String name;
    private final int position;

    FollowButtonClickListener(FollowListAdapter adapter, int userId, String name, int position) {
        this.adapter = adapter;
        this.userId = userId;
        this.name = name;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        FollowListActivity.confirmUnfollow(FollowListAdapter.getActivity(adapter), userId, name, position);
    }
}
