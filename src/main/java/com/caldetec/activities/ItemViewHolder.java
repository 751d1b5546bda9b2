/*
 * Per-row cache of looked-up views plus the key and icon URL last bound, stored as the row's tag.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    ImageView icon;
    TextView title;
    TextView time;
    View divider;
    int lastPosition;
    String lastIconUrl;
    private final ItemListAdapter owner;

    public ItemViewHolder(ItemListAdapter owner) {
        this.owner = owner;
    }
}
