/*
 * Watches a notification list and asks SystemNotifyActivity for older items once the top row is
 * reached.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.AbsListView;

// 列表滑到顶部时按页面类型加载更早的通知，并记下当前位置供加载后恢复
final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    private final SystemNotifyActivity activity;

    LoadMoreScrollListener(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires repeatedly; nothing happens while loading or refreshed is set, and this
        // listener never sets them itself.
        if (activity.loading || activity.refreshed) {
            return;
        }
        if (firstVisibleItem != 0) {
            return;
        }
        View firstChild = view.getChildAt(0);
        // The first row must sit within 50 px of the top: a top of -30 passes and is stored in
        // itemCount, while -80 returns.
        if (firstChild == null || firstChild.getTop() < -50) {
            return;
        }
        activity.selectedIndex = firstVisibleItem;
        activity.itemCount = firstChild.getTop();
        // tabType 1, 3 and 4 have their own loaders; any other value, such as 2, uses the default
        // one.
        if (activity.tabType == 1) {
            SystemNotifyActivity.loadMoreTypeOne(activity);
        } else if (activity.tabType == 3) {
            SystemNotifyActivity.loadMoreTypeThree(activity);
        } else if (activity.tabType == 4) {
            SystemNotifyActivity.loadMoreTypeFour(activity);
        } else {
            SystemNotifyActivity.loadMoreDefault(activity);
        }
    }
}
