package com.caldetec.adapter;

import com.caldetec.model.ConfigItem;

/**
 * <p>
 * 配置项单击事件回调接口
 * 定义列表项单击事件的回调方法
 * </p>
 */
public interface ItemClickCallback {
    void onItemClick(ConfigItem item);
}
