/*
 * Circular progress indicator: a faint full ring serves as the track, with an opaque arc drawn on
 * top whose sweep follows setProgress.
 */
package com.caldetec.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

final class ProgressRingView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    private int progress = 0;

    ProgressRingView(Context ctx, float strokeWidth) {
        super(ctx);
        this.strokeWidth = strokeWidth;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
    }

    final void setProgress(int pct) {
        // Clamped to the range 0 to 100 and redrawn at once; 150 draws as 100 and -5 draws as 0.
        progress = Math.max(0, Math.min(100, pct));
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        // Inset by half the stroke width so the stroke stays inside the view bounds instead of
        // being clipped at the edges.
        arcBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        // Starts at the top (-90 degrees) and sweeps clockwise; 25 percent gives 360 * 25 / 100 =
        // 90 degrees.
        canvas.drawArc(arcBounds, -90, 360f * progress / 100f, false, progressPaint);
    }
}
