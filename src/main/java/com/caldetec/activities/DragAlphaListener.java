/*
 * Fades the overlay as the sheet's offset grows and hides the sheet when dragging settles.
 */
package com.caldetec.activities;

import com.caldetec.views.SheetDragCallback;

final class DragAlphaListener implements SheetDragCallback {
    private final CreateGroupActivity activity;

    DragAlphaListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(float offset) {
        int height = activity.sheetLayout.getHeight();
        if (height <= 0) {
            return;
        }
        // Alpha falls linearly with offset over the sheet height: height 400, offset 100 gives
        // 0.75; offsets of 400 or more give 0.
        float alpha = 1.0f - Math.min(1.0f, offset / (float) height);
        activity.overlay.setAlpha(Math.max(0.0f, alpha));
    }

    @Override
    public void onSettled() {
        activity.hideSheet();
    }
}
