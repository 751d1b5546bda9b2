/*
 * On click, asks SectionDetailActivity.changeSortType to switch to one fixed sort type given by a
 * decoded string, whatever view was clicked.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;

final class TabSwitchListener implements View.OnClickListener {
    private final SectionDetailActivity activity;

    TabSwitchListener(SectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SectionDetailActivity.changeSortType(this.activity, StringDecoder.decode(""));
    }
}
