package com.caldetec.activities;

import android.widget.LinearLayout;

// 类型3：后台线程请求一页通知，原始返回内容交给 TypeThreeLoadHandler 在主线程处理
final class TypeThreeFetchRunnable implements Runnable {

    private final SystemNotifyActivity activity;
    private final String url;
    private final LinearLayout headerView;
    private final boolean refresh;
    private final int pageNumber;

    TypeThreeFetchRunnable(SystemNotifyActivity activity, String url, LinearLayout headerView, boolean refresh, int pageNumber) {
        this.activity = activity;
        this.url = url;
        this.headerView = headerView;
        this.refresh = refresh;
        this.pageNumber = pageNumber;
    }

    static SystemNotifyActivity getActivity(TypeThreeFetchRunnable task) {
        return task.activity;
    }

    @Override
    public final void run() {
        String body = TypeFourFetchRunnable.readBody(url);
        activity.runOnUiThread(new TypeThreeLoadHandler(this, headerView, body, refresh, pageNumber));
    }
}
