/*
 * Holds a topic-list response along with the target list and dialog, and when run passes them to
 * PostCreateActivity.populateTopics using the activity obtained from the listener.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.LinearLayout;

/**
 * 分区列表返回后在主线程填充选择弹窗
 */
final class PostCreatePopulateTopicsRunnable implements Runnable {
    private final PostCreateUploadListener listener;
    private final LinearLayout layout;
    private final Dialog dialog;
    /**
     * Raw response text, parsed only inside populateTopics.
     */
    private final String response;

    PostCreatePopulateTopicsRunnable(PostCreateUploadListener listener, LinearLayout layout, Dialog dialog, String response) {
        this.listener = listener;
        this.layout = layout;
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public final void run() {
        PostCreateActivity.populateTopics(PostCreateUploadListener.getActivity(listener), layout, dialog, response);
    }
}
