/*
 * Receives capture-session setup results for QrScanActivity. A configured session is stored and
 * the preview request is started, while a configuration failure posts an error toast through
 * mainHandler.
 */
package com.caldetec.activities;

import android.hardware.camera2.CameraCaptureSession;

final class CaptureSessionStateCallback extends CameraCaptureSession.StateCallback {
    private final QrScanActivity activity;

    CaptureSessionStateCallback(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // If the camera was closed while the session was configuring, the session is not stored
        // and no preview request is started for a device that is gone.
        if (this.activity.cameraDevice == null) {
            return;
        }
        this.activity.captureSession = session;
        QrScanActivity.startPreviewRequest(this.activity);
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        this.activity.mainHandler.post(new CaptureConfigureErrorRunnable(this));
    }

    static QrScanActivity getActivity(CaptureSessionStateCallback callback) {
        return callback.activity;
    }
}
