/*
 * Turns pinch gestures into zoom on the viewer's userMatrix, keeping currentScale between 1 and 5.
 * onScaleBegin sets isScaling. onScale scales about the focus point converted to image
 * coordinates, then constrains translation and applies the matrix. onScaleEnd starts the matrix
 * animation when the scale is near 1 and has ZoomResetTask clear isScaling 50 ms later.
 */
package com.caldetec.activities;

import android.view.ScaleGestureDetector;

final class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final ViewImageActivity viewer;

    ZoomGestureListener(ViewImageActivity viewer) {
        this.viewer = viewer;
    }

    static ViewImageActivity getViewer(ZoomGestureListener listener) {
        return listener.viewer;
    }

    @Override public final boolean onScale(ScaleGestureDetector detector) {
        // With no main image view the gesture is still reported as handled, but scale and matrix
        // stay unchanged.
        if (viewer.mainImageView == null) {
            return true;
        }
        float scaleFactor = detector.getScaleFactor();
        float newScale = viewer.currentScale * scaleFactor;
        newScale = Math.max(1.0f, Math.min(5.0f, newScale));
        // Example: with currentScale 4 and a gesture factor of 1.5, the new scale would be 6 and
        // is clamped to 5, so the applied factor becomes 5 / 4 = 1.25.
        scaleFactor = newScale / viewer.currentScale;
        viewer.currentScale = newScale;
        float[] focus = ViewImageActivity.toImageCoordinates(viewer, detector.getFocusX(), detector.getFocusY());
        viewer.userMatrix.postScale(scaleFactor, scaleFactor, focus[0], focus[1]);
        viewer.constrainTranslation();
        viewer.updateMatrix();
        return true;
    }

    @Override public final boolean onScaleBegin(ScaleGestureDetector detector) {
        viewer.isScaling = true;
        return true;
    }

    @Override public final void onScaleEnd(ScaleGestureDetector detector) {
        // The 1.01 margin treats scales only slightly above 1 as unzoomed.
        if (viewer.currentScale <= 1.01f) {
            ViewImageActivity.startMatrixAnimation(viewer);
        }
        viewer.mainHandler.postDelayed(new ZoomResetTask(this), 50);
    }
}
