/*
 * Image span that sizes its line from the image bounds so the whole picture sits on the baseline,
 * and keeps a string tag with the span.
 */
package com.caldetec.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

final class BottomAlignedImageSpan extends ImageSpan {
    /**
     * Label stored with the span, readable by code in the same package.
     */
    final String tag;

    BottomAlignedImageSpan(Context context, Bitmap image, String tag) {
        super(context, image);
        this.tag = tag;
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            Rect bounds = drawable.getBounds();
            // Place the whole image above the baseline.
            if (fontMetricsInt != null) {
                // Setting ascent to the negative image bottom reserves its full height above the
                // baseline; for example, a bounds bottom of 48 gives ascent -48, descent 0.
                fontMetricsInt.ascent = -bounds.bottom;
                fontMetricsInt.descent = 0;
                fontMetricsInt.top = fontMetricsInt.ascent;
                fontMetricsInt.bottom = 0;
            }
            // The span's width is the right edge of the drawable bounds; with no drawable,
            // ImageSpan's default sizing is used.
            return bounds.right;
        }
        return super.getSize(paint, charSequence, start, end, fontMetricsInt);
    }
}
