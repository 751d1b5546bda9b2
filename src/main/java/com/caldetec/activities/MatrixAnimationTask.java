/*
 * One frame of an eased 200 ms animation of the viewer's userMatrix from targetMatrix toward the
 * identity matrix. Each frame pins currentScale to 1, applies the matrix, and reposts nextFrame 16
 * ms later until the end is reached.
 */
package com.caldetec.activities;

import android.graphics.Matrix;

final class MatrixAnimationTask implements Runnable {
    private final ViewImageActivity viewer;
    private final long startTime;
    private final long duration;
    /**
     * Runnable scheduled for the following frame; this class never sets it, so it has to be
     * assigned before a frame that is not the last.
     */
    Runnable nextFrame;
    private final Matrix targetMatrix;

    MatrixAnimationTask(ViewImageActivity viewer, long startTime, Matrix targetMatrix) {
        this.viewer = viewer;
        this.startTime = startTime;
        this.duration = 200;
        this.targetMatrix = targetMatrix;
    }

    @Override public final void run() {
        // Ease-out interpolation from the given matrix back to identity
        float progress = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        // Example: 100 ms in, progress is 0.5 and factor is 1 - 0.25 = 0.75, so each matrix value
        // has moved three quarters of the way to identity.
        float factor = 1f - (1f - progress) * (1f - progress);
        float[] start = new float[9];
        targetMatrix.getValues(start);
        float[] end = new float[9];
        new Matrix().getValues(end);
        float[] interpolated = new float[9];
        for (int i = 0; i < 9; i++) {
            interpolated[i] = start[i] + (end[i] - start[i]) * factor;
        }
        viewer.userMatrix.setValues(interpolated);
        viewer.currentScale = 1f;
        viewer.updateMatrix();
        if (factor < 1f) {
            viewer.mainHandler.postDelayed(nextFrame, 16);
        }
    }
}
