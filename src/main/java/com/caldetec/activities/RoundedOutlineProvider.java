package com.caldetec.activities;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** 圆角矩形轮廓：卡片按给定半径裁剪圆角 */
final class RoundedOutlineProvider extends ViewOutlineProvider {
    /** 圆角半径（像素） */
    private final float radius;

    RoundedOutlineProvider(Context context, float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
