/*
 * Forwards each pull event from an OnPullListener-based view to
 * SectionDetailActivity.startPullRefresh for the held activity.
 */
package com.caldetec.activities;

import com.caldetec.views.OnPullListener;

/** 下拉刷新时转发到 SectionDetailActivity.startPullRefresh()。 */
final class ScrollLoadListener4 implements OnPullListener {

    private final SectionDetailActivity activity;

    ScrollLoadListener4(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPull() {
        SectionDetailActivity.startPullRefresh(activity);
    }
}
