/*
 * Plain holder of the image and text views for one row, together with the FriendListAdapter passed
 * to its constructor.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class QrDetailViewHolder {
    ImageView avatarView;
    ImageView qrView;
    TextView nameView;
    TextView descView;
    TextView statusView;
    TextView actionView;
    private final FriendListAdapter adapter;

    public QrDetailViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
