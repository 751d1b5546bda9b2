/*
 * Image span that draws emoji bitmaps bottom-aligned inside text.
 */
package com.caldetec.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.style.ImageSpan;

final class EmojiImageSpan extends ImageSpan {

    private final ChatActivity activity;

    EmojiImageSpan(ChatActivity activity, Context context, Bitmap bitmap) {
        super(context, bitmap, ALIGN_BOTTOM);
        this.activity = activity;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width comes from ImageSpan. Only the font metrics are replaced with the paint's own,
        // so an emoji taller than the text does not enlarge the line height.
        int size = super.getSize(paint, text, start, end, fm);
        // Keep the line height of the surrounding text
        if (fm != null) {
            Paint.FontMetricsInt textFm = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(textFm);
            fm.ascent = textFm.ascent;
            fm.descent = textFm.descent;
            fm.top = textFm.top;
            fm.bottom = textFm.bottom;
        }
        return size;
    }
}
