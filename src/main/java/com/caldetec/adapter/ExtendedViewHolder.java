/*
 * Holds the view references for one list row: top and bottom frame layouts, each pairing a static
 * ImageView with a GifImageView, plus text views, a count and a label. It has no logic of its own.
 */
package com.caldetec.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 列表项视图持有者：包含两个 FrameLayout 容器，
 * 以及上下两组 ImageView 与 GifImageView。
 */
final class ExtendedViewHolder {
    TextView badgeView;
    TextView titleView;
    TextView readCountView;
    ImageView iconView;
    ImageView loadingView;
    ImageView failedView;
    ImageView bubbleView;
    FrameLayout layoutTop;
    FrameLayout layoutBottom;
    ImageView imageTop;
    ImageView imageBottom;
    GifImageView gifTop;
    GifImageView gifBottom;
    int count;
    String label;

    public ExtendedViewHolder() {}
}
