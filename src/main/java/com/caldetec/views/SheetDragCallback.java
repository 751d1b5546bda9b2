/*
 * Callback for a draggable sheet: offset updates during movement and a notice when it settles.
 */
package com.caldetec.views;

/** 底部抽屉拖拽时的偏移回调 */
public interface SheetDragCallback {
    void onOffsetChanged(float offset);
    void onSettled();
}
