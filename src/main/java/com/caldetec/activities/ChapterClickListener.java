/*
 * Click handler that asks SectionDetailActivity to switch its sort type to one fixed decoded
 * value, using the activity it was built with.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

/** 点击后选中对应的选项。 */
final class ChapterClickListener implements View.OnClickListener {

    private final SectionDetailActivity activity;

    ChapterClickListener(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SectionDetailActivity.changeSortType(activity, StringDecoder.decode("OzEx"));
    }
}
