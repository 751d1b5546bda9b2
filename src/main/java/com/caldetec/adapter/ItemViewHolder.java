package com.caldetec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import pl.droidsonroids.gif.GifImageView;

/**
 * <p>
 * 配置列表项视图持有者
 * 用于缓存子视图引用，提高 ListView 性能
 * </p>
 */
final class ItemViewHolder {
    /** 图标视图 */
    ImageView iconView;

    /** 图片视图（显示静态图片） */
    ImageView imageView;

    /** GIF 动画视图（显示动画图片） */
    GifImageView gifView;

    /** 标题文本视图 */
    TextView titleView;

    /** 副标题文本视图 */
    TextView footerView;

    /** 时间文本视图 */
    TextView sizeView;

    /** 计数文本视图 */
    TextView rankView;

    public ItemViewHolder() {}
}
