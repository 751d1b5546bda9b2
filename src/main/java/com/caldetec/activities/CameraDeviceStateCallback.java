/*
 * Receives camera-open results for QrScanActivity and keeps its camera fields consistent. Every
 * callback first releases the activity's cameraLock and then calls clearOpening. A successful open
 * stores the device and starts the preview session. A disconnect or error closes the device and
 * nulls the field, and an error also posts a toast.
 */
package com.caldetec.activities;

import android.hardware.camera2.CameraDevice;

final class CameraDeviceStateCallback extends CameraDevice.StateCallback {
    private final QrScanActivity activity;

    CameraDeviceStateCallback(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        this.activity.cameraLock.release();
        this.activity.cameraDevice = camera;
        QrScanActivity.clearOpening(this.activity);
        QrScanActivity.createPreviewSession(this.activity);
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        this.activity.cameraLock.release();
        camera.close();
        this.activity.cameraDevice = null;
        QrScanActivity.clearOpening(this.activity);
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        this.activity.cameraLock.release();
        camera.close();
        this.activity.cameraDevice = null;
        QrScanActivity.clearOpening(this.activity);
        // The toast is posted through mainHandler, so it is shown from that handler's thread and
        // not from the thread that delivered this callback.
        this.activity.mainHandler.post(new CameraErrorToastRunnable(this));
    }

    static QrScanActivity getActivity(CameraDeviceStateCallback callback) {
        return callback.activity;
    }
}
