/*
 * Holds the five child views of an ItemListAdapter row, so getView can skip findViewById on
 * recycled rows.
 */
package com.caldetec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * {@link ItemListAdapter} 的视图持有者，保存列表项中的 5 个视图引用。
 */
final class ViewHolder {
    TextView titleView;
    ImageView badgeView;
    TextView readCountView;
    TextView timeView;
    TextView bubbleView;

    public ViewHolder() {}
}
