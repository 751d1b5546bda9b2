package com.caldetec.activities;

import android.view.View;

// 返回按钮：关闭系统通知页
final class CloseClickListener implements View.OnClickListener {
    private final SystemNotifyActivity activity;

    CloseClickListener(SystemNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
