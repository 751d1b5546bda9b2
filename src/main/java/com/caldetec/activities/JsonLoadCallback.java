/*
 * Receives the result of a list request and moves its handling onto the activity's handler. A
 * success posts ParseJsonRunnable with the response and every captured view, array and number; a
 * failure posts ResetFlagRunnable. Either way flags[0] ends up false, and the shared arrays let
 * the posted task update counters the caller still holds.
 */
package com.caldetec.activities;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.net.UploadCallback;

final class JsonLoadCallback implements UploadCallback {
    private final TextView emptyView;

    private final PostDetailActivity activity;

    private final boolean[] flags;

    private final int[] counts;

    private final int[] pageCursor;

    private final int startPage;

    private final LinearLayout footer;

    private final int total;

    private final int pageSize;

    private final TextView moreView;

    private final LinearLayout listLayout;

    JsonLoadCallback(PostDetailActivity activity, boolean[] flags, LinearLayout listLayout, int pageSize, int[] counts, int[] pageCursor, int startPage, LinearLayout footer, int total, TextView emptyView, TextView moreView) {
        this.activity = activity;
        this.flags = flags;
        this.listLayout = listLayout;
        this.pageSize = pageSize;
        this.counts = counts;
        this.pageCursor = pageCursor;
        this.startPage = startPage;
        this.footer = footer;
        this.total = total;
        this.emptyView = emptyView;
        this.moreView = moreView;
    }

    @Override
    public final void onSuccess(String response) {
        // Posting to the handler runs the parsing and view changes on the handler's thread, not on
        // the thread that delivered the response.
        this.activity.handler.post(new ParseJsonRunnable(this, this.flags, response, this.listLayout, this.pageSize, this.counts, this.pageCursor, this.startPage, this.footer, this.total, this.emptyView, this.moreView));
    }

    @Override
    public final void onFailure(String error) {
        this.activity.handler.post(new ResetFlagRunnable(this, this.flags));
    }

    /**
     * Static accessor ParseJsonRunnable uses to reach the activity when it builds rows and sets
     * text.
     */
    static PostDetailActivity activityOf(JsonLoadCallback callback) {
        return callback.activity;
    }
}
