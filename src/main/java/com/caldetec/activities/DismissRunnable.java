package com.caldetec.activities;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 关闭搜索历史底部面板：移除遮罩层。 */
final class DismissRunnable implements Runnable {
    private final HistoryPanel owner;
    private final FrameLayout overlay;

    DismissRunnable(HistoryPanel owner, FrameLayout overlay) {
        this.owner = owner;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
    }
}
