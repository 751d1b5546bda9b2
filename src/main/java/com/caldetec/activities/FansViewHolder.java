/*
 * Holds the child views of one inflated fans row. FansListAdapter.getView fills it once and keeps
 * it as the row's tag for reuse.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class FansViewHolder {
    private final FansListAdapter adapter;

    ImageView avatarView;
    TextView nameView, signatureView;
    ImageView levelBadgeView;
    TextView followButton;
    TextView countView;

    public FansViewHolder(FansListAdapter adapter) {
        this.adapter = adapter;
    }
}
