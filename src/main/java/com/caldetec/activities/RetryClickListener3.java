package com.caldetec.activities;

import android.view.View;

/** 点击后调用 activity.retryLoad()。 */
final class RetryClickListener3 implements View.OnClickListener {

    private final SectionDetailActivity activity;

    RetryClickListener3(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.retryLoad();
    }
}
