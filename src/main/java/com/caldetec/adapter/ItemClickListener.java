/*
 * Click listener tied to one row position that forwards the adapter's current ConfigItem to its
 * current callback, or does nothing when no callback is set.
 */
package com.caldetec.adapter;

import android.view.View;

import com.caldetec.model.ConfigItem;

/**
 * <p>
 * 配置列表项的单击事件包装器
 * 将列表项点击事件转换为回调接口调用，支持点击处理和边界检查
 * </p>
 */
final class ItemClickListener implements View.OnClickListener {
    private final ItemAdapter adapter;
    private final int position;

    ItemClickListener(ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * 点击事件回调
     * 获取点击的配置项数据并通过回调接口返回
     * 
     * @param v 被点击的视图
     */
    @Override
    public final void onClick(View v) {
        ItemClickCallback callback = adapter.clickCallback;
        if (callback == null) return;
        // Guards against the list having shrunk since the row was bound; for example, position 5
        // with 3 items is ignored.
        if (position < 0 || position >= adapter.items.size()) return;
        ConfigItem item = (ConfigItem) adapter.items.get(position);
        callback.onItemClick(item);
    }
}
