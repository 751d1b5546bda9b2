/*
 * Click handler that passes its own fixed decoded value to SectionDetailActivity.changeSortType
 * for the activity it holds.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

/** 点击后选中对应的选项。 */
final class ReplyClickListener2 implements View.OnClickListener {

    private final SectionDetailActivity activity;

    ReplyClickListener2(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SectionDetailActivity.changeSortType(activity, StringDecoder.decode("PTsy"));
    }
}
