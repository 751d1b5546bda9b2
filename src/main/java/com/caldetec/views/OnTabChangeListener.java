package com.caldetec.views;

/**
 * <p>
 * 分段标签的切换回调
 * 先询问是否允许切换，允许后再通知选中
 * </p>
 */
public interface OnTabChangeListener {

    /**
     * 切换前询问
     *
     * @param index 将要选中的标签序号
     * @return true 允许切换，false 拦截
     */
    boolean onIntercept(int index);

    /**
     * 标签已选中
     *
     * @param index 选中的标签序号
     */
    void onSelect(int index);
}
