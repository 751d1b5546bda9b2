/*
 * One-shot pre-draw listener that restores a ListView to the first position and pixel offset saved
 * on the elastic layout, if a restore is pending, before the list draws.
 */
package com.caldetec.views;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

final class ListPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final ElasticBottomLayout layout;
    private final View target;

    ListPreDrawListener(ElasticBottomLayout layout, View target) {
        this.layout = layout;
        this.target = target;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregisters itself first, so it runs only once even when it returns early below.
        ViewTreeObserver observer = target.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        ListView listView = (ListView) target;
        // The pending flag is cleared before the checks below, so a failed restore is not tried
        // again.
        if (!layout.restoreScrollPending) {
            return true;
        }
        layout.restoreScrollPending = false;
        int itemCount = listView.getCount();
        if (itemCount <= 0 || listView.getChildCount() == 0) {
            return true;
        }
        // Clamps the saved position to the current item count; for example, saved position 12 with
        // 5 items restores to item 4.
        int safeFirst = Math.min(layout.savedFirstPosition, itemCount - 1);
        // Measured from the top padding, the same way savedOffset is stored, so equal values mean
        // the list is already in place.
        int currentTop = listView.getChildAt(0).getTop() - listView.getPaddingTop();
        if (listView.getFirstVisiblePosition() == safeFirst && currentTop == layout.savedOffset) {
            return true;
        }
        // 恢复保存的首项位置与像素偏移，并跳过本次绘制
        listView.setSelectionFromTop(safeFirst, layout.savedOffset);
        // Returning false cancels this frame, so the list is next drawn at the restored position.
        return false;
    }
}
