package com.caldetec.activities;

import android.widget.AbsListView;

/**
 * 列表滚动监听：更新标题栏渐变，滑到底部时加载下一页
 */
final class ProfileScrollListener implements AbsListView.OnScrollListener {
    private final UserProfileActivity activity;

    ProfileScrollListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        UserProfileActivity.onListScrolled(activity, view, firstVisibleItem);
        if (totalItemCount > 0 && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadNextPage();
        }
    }
}
