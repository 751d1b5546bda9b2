/*
 * Holds the child views of one inflated follow row. FollowListAdapter.getView fills it once and
 * stores it as the row's tag for reuse.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class FollowViewHolder {
    private final FollowListAdapter adapter;

    ImageView avatarView;
    TextView nameView, signatureView;
    ImageView levelBadgeView;
    TextView followButton;
    TextView countView;

    public FollowViewHolder(FollowListAdapter adapter) {
        this.adapter = adapter;
    }
}
