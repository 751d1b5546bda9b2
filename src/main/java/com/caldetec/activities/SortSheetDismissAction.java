/*
 * Runnable that detaches the sort sheet's overlay from whatever ViewGroup holds it. The parent
 * check makes repeat runs harmless: once the overlay is removed, getParent returns null and
 * nothing more happens.
 */
package com.caldetec.activities;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 关闭排序底部面板：把遮罩层从父布局中移除。 */
final class SortSheetDismissAction implements Runnable {
    private final SectionDetailActivity activity;
    private final FrameLayout overlay;

    SortSheetDismissAction(SectionDetailActivity activity, FrameLayout overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        if (this.overlay.getParent() != null) {
            ((ViewGroup) this.overlay.getParent()).removeView(this.overlay);
        }
    }
}
