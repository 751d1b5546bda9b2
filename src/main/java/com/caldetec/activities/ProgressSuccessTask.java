package com.caldetec.activities;

import android.app.Dialog;
import android.widget.LinearLayout;

/**
 * 分区列表返回后在主线程填充移动帖子的弹窗
 */
final class ProgressSuccessTask implements Runnable {

    private final ProgressCallback callback;
    private final LinearLayout layout;
    private final Dialog dialog;
    private final int index;
    private final String result;

    ProgressSuccessTask(ProgressCallback callback, LinearLayout layout, Dialog dialog, int index, String result) {
        this.callback = callback;
        this.layout = layout;
        this.dialog = dialog;
        this.index = index;
        this.result = result;
    }

    @Override
    public final void run() {
        MyPostsActivity.showSections(ProgressCallback.getActivity(callback), layout, dialog, index, result);
    }
}
