/*
 * Click handler that closes the task center activity it was built with by calling finish on it.
 */
package com.caldetec.activities;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {

    private final TaskCenterActivity activity;

    FinishClickListener2(TaskCenterActivity taskCenterActivity) {
        this.activity = taskCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
