/*
 * Holds one row's position, JSON item, flag array and icon and label views, captured when the
 * listener is built, and on click passes them all to SectionDetailActivity.requestToggleLike. The
 * flag array is held by reference, so changes made to it are seen by later clicks on the same row.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class ToggleItemListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final int position;
    private final JSONObject item;
    private final boolean[] flags;
    private final ImageView icon;
    private final TextView label;

    ToggleItemListener(SectionDetailActivity activity, int position, JSONObject item, boolean[] flags, ImageView icon, TextView label) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.flags = flags;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        SectionDetailActivity.requestToggleLike(this.activity, this.position, this.item, this.flags, this.icon, this.label);
    }
}
