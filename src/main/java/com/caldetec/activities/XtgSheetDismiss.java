package com.caldetec.activities;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 关闭筛选底栏：把遮罩层从界面上移除
 */
final class XtgSheetDismiss implements Runnable {
    private final XtgActivity activity;
    private final FrameLayout overlay;

    XtgSheetDismiss(XtgActivity activity, FrameLayout overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        try {
            ViewGroup parent = (ViewGroup) overlay.getParent();
            if (parent != null) parent.removeView(overlay);
        } catch (Exception e) {
        }
    }
}
