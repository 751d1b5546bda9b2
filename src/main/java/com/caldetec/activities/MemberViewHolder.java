/*
 * Holds one row's child views so MemberAdapter can rebind recycled rows without looking them up
 * again.
 */
package com.caldetec.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
    private final MemberAdapter adapter;
    ImageView avatar;
    TextView nameView;
    TextView idView;
    View selectedBackground;
    TextView checkView;

    public MemberViewHolder(MemberAdapter adapter) {
        this.adapter = adapter;
    }
}
