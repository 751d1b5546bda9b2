/*
 * On success, stores the raw response text in CacheManager under a fixed key and then posts a
 * ProgressSuccessTask with the layout, dialog, index and result to the main handler. onFailure has
 * an empty body, so a failed request changes neither the cache nor the screen.
 */
package com.caldetec.activities;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.caldetec.codec.StringDecoder;
import com.caldetec.net.UploadCallback;
import com.caldetec.util.CacheManager;

final class ProgressCallback implements UploadCallback {

    private final MyPostsActivity activity;
    private final LinearLayout layout;
    private final Dialog dialog;
    private final int index;

    ProgressCallback(MyPostsActivity activity, LinearLayout layout, Dialog dialog, int index) {
        this.activity = activity;
        this.layout = layout;
        this.dialog = dialog;
        this.index = index;
    }

    static MyPostsActivity getActivity(ProgressCallback callback) {
        return callback.activity;
    }

    @Override
    public final void onSuccess(String result) {
        CacheManager.putCached(activity, StringDecoder.decode(""), result);
        activity.mainHandler.post(new ProgressSuccessTask(this, layout, dialog, index, result));
    }

    @Override
    public final void onFailure(String error) {}
}
