/*
 * Runs the stored action and then shows a fixed toast on the activity; if the action throws, the
 * exception propagates and the toast is skipped.
 */
package com.caldetec.activities;

import android.view.View;

import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ToastUtil;

final class RunAndToastClickListener implements View.OnClickListener {

    private final MyPostsActivity activity;
    private final Runnable action;

    RunAndToastClickListener(MyPostsActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.run();
        ToastUtil.showToast(activity, StringDecoder.decode(""));
    }
}
