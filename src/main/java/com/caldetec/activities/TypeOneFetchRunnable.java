/*
 * Type-1 counterpart of TypeFourFetchRunnable. On its thread it uses
 * TypeFourFetchRunnable.readBody for the GET, then hands the raw body (null on failure) to
 * TypeOneLoadHandler on the UI thread, along with the header view, refresh flag and page number.
 * getActivity lets that handler reach the owning SystemNotifyActivity.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;

// 类型1：后台线程请求一页通知，原始返回内容交给 TypeOneLoadHandler 在主线程处理
final class TypeOneFetchRunnable implements Runnable {

    private final SystemNotifyActivity activity;
    private final String url;
    private final LinearLayout headerView;
    private final boolean refresh;
    private final int pageNumber;

    TypeOneFetchRunnable(SystemNotifyActivity activity, String url, LinearLayout headerView, boolean refresh, int pageNumber) {
        this.activity = activity;
        this.url = url;
        this.headerView = headerView;
        this.refresh = refresh;
        this.pageNumber = pageNumber;
    }

    static SystemNotifyActivity getActivity(TypeOneFetchRunnable task) {
        return task.activity;
    }

    @Override
    public final void run() {
        String body = TypeFourFetchRunnable.readBody(url);
        activity.runOnUiThread(new TypeOneLoadHandler(this, headerView, body, refresh, pageNumber));
    }
}
