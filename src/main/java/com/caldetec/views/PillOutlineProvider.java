/*
 * Outline provider that gives the view a rounded rectangle with a corner radius of half its
 * height, so both ends are fully round. If the height is below 2 px or the width is 0, the outline
 * is left unset, because integer division turns a 1 px height into a radius of 0.
 */
package com.caldetec.views;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** 胶囊形轮廓：圆角半径为高度的一半 */
final class PillOutlineProvider extends ViewOutlineProvider {
    /** 所属底栏 */
    private final LiquidGlassNavBar navBar;

    PillOutlineProvider(LiquidGlassNavBar navBar) {
        this.navBar = navBar;
    }

    @Override
    public final void getOutline(View v, Outline o) {
        int effectivePillH = v.getHeight() / 2;
        if (effectivePillH > 0 && v.getWidth() > 0) {
            o.setRoundRect(0, 0, v.getWidth(), v.getHeight(), effectivePillH);
        }
    }
}
