/*
 * Click handler that closes the SectionDetailActivity given at construction by calling finish() on
 * it.
 */
package com.caldetec.activities;

import android.view.View;

/** 点击后关闭当前页面。 */
final class FinishClickListener4 implements View.OnClickListener {

    private final SectionDetailActivity activity;

    FinishClickListener4(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
