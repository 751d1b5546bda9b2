/*
 * Runs the same eased 200 ms return of userMatrix to identity as MatrixAnimationTask, but starts
 * from a fixed array of values and schedules frames[0] for the next frame.
 */
package com.caldetec.activities;

import android.graphics.Matrix;

final class MatrixResetTask implements Runnable {
    private final ViewImageActivity viewer;
    private final long startTime;
    private final long duration;
    /**
     * Held by reference, not copied; it must hold nine matrix values and stay unchanged while the
     * animation runs.
     */
    private final float[] startValues;
    private final Runnable[] frames;

    MatrixResetTask(ViewImageActivity viewer, long startTime, float[] startValues, Runnable... frames) {
        this.viewer = viewer;
        this.startTime = startTime;
        this.duration = 200;
        this.startValues = startValues;
        this.frames = frames;
    }

    @Override public final void run() {
        float progress = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) duration);
        float factor = 1f - (1f - progress) * (1f - progress);
        float[] end = new float[9];
        new Matrix().getValues(end);
        float[] interpolated = new float[9];
        for (int i = 0; i < 9; i++) {
            interpolated[i] = startValues[i] + (end[i] - startValues[i]) * factor;
        }
        viewer.userMatrix.setValues(interpolated);
        viewer.currentScale = 1f;
        viewer.updateMatrix();
        if (factor < 1f) {
            // frames must contain at least one runnable whenever the animation has not finished,
            // or this index lookup fails.
            viewer.mainHandler.postDelayed(frames[0], 16);
        }
    }
}
