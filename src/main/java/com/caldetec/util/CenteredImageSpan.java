/*
 * Image span that reports a fixed square size and stretches the line's font metrics so an image of
 * that size fits beside the text; EmojiText creates one for each image tag it resolves.
 */
package com.caldetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.style.ImageSpan;

final class CenteredImageSpan extends ImageSpan {
    private final int size;

    CenteredImageSpan(Context context, Bitmap bitmap, int size) {
        super(context, bitmap, 1);
        this.size = size;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        if (fmi != null) {
            // extend the ascent so the image height fits around the text line
            Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(metrics);
            // Example: ascent -28 and descent 7 give a text height of 35; a size of 45 gives diff
            // 10 and offset 5, so the ascent becomes -33 while the descent stays 7, and a size
            // below 35 shrinks the ascent instead.
            int textHeight = metrics.descent - metrics.ascent;
            int diff = this.size - textHeight;
            int offset = diff / 2;
            fmi.ascent = metrics.ascent - offset;
            fmi.descent = metrics.descent;
            fmi.top = fmi.ascent;
            fmi.bottom = fmi.descent;
        }
        return this.size;
    }
}
