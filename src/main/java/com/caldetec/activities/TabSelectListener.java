/*
 * Records a choice in a shared one-element array and restyles a group of tab labels so that the
 * selected one stands out.
 */
package com.caldetec.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;

final class TabSelectListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final int[] selected;
    private final int index;
    private final TextView[] tabs;

    TabSelectListener(SectionDetailActivity activity, int[] selected, TextView... tabs) {
        this.activity = activity;
        this.selected = selected;
        this.index = 0;
        this.tabs = tabs;
    }

    @Override
    public final void onClick(View v) {
        // selected is a one-element array shared with other listeners, so writing slot 0 lets a
        // later click, such as ValueClickListener, read the choice.
        this.selected[0] = this.index;
        int i = 0;
        while (i < this.tabs.length) {
            boolean active = i == this.index;
            // The active tab gets one decoded color and style 1 (Typeface.BOLD); the others get
            // another color and style 0 (normal).
            this.tabs[i].setTextColor(Color.parseColor(StringDecoder.decode(active ? "" : "")));
            this.tabs[i].setTypeface(null, active ? 1 : 0);
            i++;
        }
    }
}
