package com.caldetec.views;

/**
 * <p>
 * LiquidGlassNavBar的标签选中回调
 * </p>
 */
public interface TabSelectCallback {

    /**
     * 用户点击或拖动选中了标签
     *
     * @param index 选中的标签序号
     */
    void onTabSelected(int index);
}
