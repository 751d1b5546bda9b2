/*
 * Draws a square viewfinder centred in the view, with four translucent rectangles covering
 * everything outside it and short strokes marking its corners.
 */
package com.caldetec.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框
 * 居中的方形取景区，四周半透明遮罩，四角画短边框
 */
public class ScanFrameView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x66000000);
        cornerPaint.setColor(0xFF2F80ED);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // 取景区边长取短边的 0.7
        float side = Math.min(w, h) * 0.7f;
        // Example: at 1080x1920 the side is 756, so the square spans 162..918 horizontally and
        // 582..1338 vertically.
        float left = (w - side) / 2.0f;
        float top = (h - side) / 2.0f;
        float right = left + side;
        float bottom = top + side;
        canvas.drawRect(0, 0, w, top, maskPaint);
        canvas.drawRect(0, bottom, w, h, maskPaint);
        // The side strips cover only the band from top to bottom, so no area is masked twice and
        // the darkening stays even.
        canvas.drawRect(0, top, left, bottom, maskPaint);
        canvas.drawRect(right, top, w, bottom, maskPaint);
        // Each corner stroke is one eighth of the side, 94.5 px in the example above, and 4 dp
        // wide.
        float len = side / 8.0f;
        canvas.drawLine(left, top, left + len, top, cornerPaint);
        canvas.drawLine(left, top, left, top + len, cornerPaint);
        canvas.drawLine(right, top, right - len, top, cornerPaint);
        canvas.drawLine(right, top, right, top + len, cornerPaint);
        canvas.drawLine(left, bottom, left + len, bottom, cornerPaint);
        canvas.drawLine(left, bottom, left, bottom - len, cornerPaint);
        canvas.drawLine(right, bottom, right - len, bottom, cornerPaint);
        canvas.drawLine(right, bottom, right, bottom - len, cornerPaint);
    }
}
