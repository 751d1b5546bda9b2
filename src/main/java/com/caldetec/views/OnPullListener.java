package com.caldetec.views;

/**
 * <p>
 * PullToRefreshLayout的下拉刷新回调
 * </p>
 */
public interface OnPullListener {

    /** 用户下拉超过阈值并松手，开始刷新 */
    void onPull();
}
