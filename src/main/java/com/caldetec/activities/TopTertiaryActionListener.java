package com.caldetec.activities;

import android.view.View;

/**
 * 标题栏第三个图标：弹出更多操作面板
 */
final class TopTertiaryActionListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    TopTertiaryActionListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserProfileActivity.showMoreSheet(activity);
    }
}
