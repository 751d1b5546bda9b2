/*
 * Runs 50 ms after a pinch ends, clearing the viewer's isScaling flag and then calling its
 * resetDragX.
 */
package com.caldetec.activities;

final class ZoomResetTask implements Runnable {
    private final ZoomGestureListener listener;

    ZoomResetTask(ZoomGestureListener listener) {
        this.listener = listener;
    }

    @Override public final void run() {
        ZoomGestureListener.getViewer(listener).isScaling = false;
        ViewImageActivity.resetDragX(ZoomGestureListener.getViewer(listener));
    }
}
