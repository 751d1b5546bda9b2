package com.caldetec.activities;

import android.view.View;

/**
 * 关注按钮：发送关注/取消关注请求
 */
final class PrimaryButtonClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    PrimaryButtonClickListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserProfileActivity.sendUserAction(activity);
    }
}
