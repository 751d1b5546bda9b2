package com.caldetec.activities;

import android.view.View;

/**
 * 返回按钮：关闭页面
 */
final class BackClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    BackClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
