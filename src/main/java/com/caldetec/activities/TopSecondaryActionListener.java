package com.caldetec.activities;

import android.view.View;

/**
 * 标题栏第二个图标：弹出数额输入框
 */
final class TopSecondaryActionListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    TopSecondaryActionListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserProfileActivity.showAmountDialog(activity);
    }
}
