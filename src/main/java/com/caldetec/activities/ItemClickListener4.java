/*
 * Holds one result's position, JSON object, ImageView and TextView, fixed at construction, and
 * passes all four to SearchActivity.handleItemClick whenever its view is clicked.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class ItemClickListener4 implements View.OnClickListener {
    private final SearchActivity activity;
    private final int position;
    private final JSONObject item;
    private final ImageView icon;
    private final TextView label;
    ItemClickListener4(SearchActivity activity,
                       int position, JSONObject item,
                       ImageView icon, TextView label) {
        this.activity = activity; this.position = position;
        this.item = item; this.icon = icon; this.label = label;
    }
    @Override
    public final void onClick(View v) {
        SearchActivity.handleItemClick(
                activity, position, item, icon, label);
    }
}
