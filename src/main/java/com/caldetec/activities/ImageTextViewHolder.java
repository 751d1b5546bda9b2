/*
 * Holder for one list row's icon, title and subtitle views, tied to the TransferMemberAdapter that
 * creates it.
 */
package com.caldetec.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    private final TransferMemberAdapter owner;

    public ImageTextViewHolder(TransferMemberAdapter owner) {
        this.owner = owner;
    }
}
