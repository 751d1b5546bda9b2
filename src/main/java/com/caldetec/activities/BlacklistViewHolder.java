/*
 * View holder that caches one blacklist row's avatar, name, detail and action views; it is stored
 * in the row's tag.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class BlacklistViewHolder {
    private final BlacklistAdapter adapter;
    ImageView avatar;
    TextView name;
    TextView detail;
    TextView action;

    public BlacklistViewHolder(BlacklistAdapter adapter) {
        this.adapter = adapter;
    }
}
