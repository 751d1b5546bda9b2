/*
 * Pinch handler on the scan screen that multiplies the current zoomLevel by each gesture's scale
 * factor and applies the result through setZoom.
 */
package com.caldetec.activities;

import android.view.ScaleGestureDetector;

final class QrScanZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final QrScanActivity activity;

    QrScanZoomListener(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // With maxZoom at or below 1 there is nothing to zoom, so the gesture is not consumed.
        if (this.activity.maxZoom <= 1.0f) {
            return false;
        }
        QrScanActivity.setZoom(this.activity, this.activity.zoomLevel * detector.getScaleFactor());
        return true;
    }
}
