package com.caldetec.activities;

import com.caldetec.views.OnPullListener;

/** 转发到 activity.reloadOnPull()。 */
final class ScrollLoadListener4 implements OnPullListener {

    private final SectionDetailActivity activity;

    ScrollLoadListener4(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPull() {
        activity.reloadOnPull();
    }
}
