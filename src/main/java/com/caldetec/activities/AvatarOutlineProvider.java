package com.caldetec.activities;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** 建群头像轮廓：按屏幕密度换算的圆角矩形 */
final class AvatarOutlineProvider extends ViewOutlineProvider {
    /** 所属建群资料页 */
    private final CreateGroupInfoActivity activity;

    AvatarOutlineProvider(CreateGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        float radius = 12 * activity.getResources().getDisplayMetrics().density;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
