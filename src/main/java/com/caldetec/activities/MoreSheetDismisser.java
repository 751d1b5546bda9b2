/*
 * Removes a bottom-sheet overlay from whatever view holds it when run.
 */
package com.caldetec.activities;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 关闭底部面板：把遮罩层（连同面板）从页面上移除
 */
final class MoreSheetDismisser implements Runnable {
    private final UserProfileActivity activity;
    private final FrameLayout overlay;

    MoreSheetDismisser(UserProfileActivity activity, FrameLayout overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        // A second run finds no parent and does nothing, so dismissing twice has no effect.
        if (parent != null) {
            parent.removeView(overlay);
        }
    }
}
