package com.caldetec.adapter;

/**
 * 图片加载回调接口。
 * 
 * <p>当 {@link ImageApplyTask} 显示图片并改变了 ImageView 的尺寸后，
 * 通过此接口通知调用方。
 */
public interface ImageLoadCallback {
    /**
     * 图片显示且尺寸改变后的回调，在主线程中调用。
     */
    void onLoaded();
}
