/*
 * Per-frame listener that reports the sheet's current translationY to its callback when one is
 * set; it does not read the animator's own value.
 */
package com.caldetec.views;

import android.animation.ValueAnimator;

final class GroupSheetDragListener implements ValueAnimator.AnimatorUpdateListener {
    /** 持有抽屉布局，按动画值推送偏移 */
    private final GroupSheetDragLayout sheet;

    GroupSheetDragListener(GroupSheetDragLayout sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (sheet.callback != null) {
            sheet.callback.onOffsetChanged(sheet.getTranslationY());
        }
    }
}
