/*
 * Click handler that calls SectionDetailActivity.changeSortType with a fixed decoded value, the
 * same entry point the other sort-option listeners use.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

/** 点击后选中对应的选项。 */
final class RefreshClickListener4 implements View.OnClickListener {

    private final SectionDetailActivity activity;

    RefreshClickListener4(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SectionDetailActivity.changeSortType(activity, StringDecoder.decode(""));
    }
}
