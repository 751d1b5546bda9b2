/*
 * Click handler that delegates to SectionDetailActivity.requestSubscribe for the held activity;
 * the subscribe logic itself lives there.
 */
package com.caldetec.activities;

import android.view.View;

/** 点击后关注当前分区。 */
final class RetryClickListener3 implements View.OnClickListener {

    private final SectionDetailActivity activity;

    RetryClickListener3(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SectionDetailActivity.requestSubscribe(activity);
    }
}
