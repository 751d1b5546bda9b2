/*
 * Holds one row's position, JSON item and label, captured when the listener is built. On click it
 * passes them to SectionDetailActivity.requestFollowUser, so the request acts on that row and not
 * on the clicked view.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

final class ItemClickListener implements View.OnClickListener {
    private final SectionDetailActivity activity;
    private final int position;
    private final JSONObject item;
    private final TextView label;

    ItemClickListener(SectionDetailActivity activity, int position, JSONObject item, TextView label) {
        this.activity = activity;
        this.position = position;
        this.item = item;
        this.label = label;
    }

    @Override
    public final void onClick(View v) {
        SectionDetailActivity.requestFollowUser(this.activity, this.position, this.item, this.label);
    }
}
