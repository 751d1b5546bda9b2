/*
 * Per-row cache of a notification row's views plus the item id and avatar URL last bound. It is
 * stored as the row's tag so NotificationAdapter can skip rebinding and image reloads.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    ImageView avatar;
    TextView titleView;
    TextView contentView;
    TextView timeView;
    View divider;
    int itemId;
    String avatarUrl;

    private final NotificationAdapter adapter;

    public ViewHolder(NotificationAdapter notificationAdapter) {
        this.adapter = notificationAdapter;
    }
}
