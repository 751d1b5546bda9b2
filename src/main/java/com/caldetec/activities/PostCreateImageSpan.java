/*
 * Image span for pictures embedded in the post text, aligned to the bottom of the line. getSize
 * keeps the width computed by ImageSpan but copies the paint's own font metrics into fm, so an
 * inserted picture does not change the line's ascent, descent, top or bottom.
 */
package com.caldetec.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.style.ImageSpan;

final class PostCreateImageSpan extends ImageSpan {
    private final PostCreateActivity activity;

    PostCreateImageSpan(PostCreateActivity activity, Context context, Bitmap bitmap) {
        super(context, bitmap, ALIGN_BOTTOM);
        this.activity = activity;
    }

    // Keeps the line metrics of the text instead of the image's
    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = super.getSize(paint, text, start, end, fm);
        // fm is null when only the width is requested, so there are no metrics to overwrite and
        // the width is returned as is.
        if (fm != null) {
            Paint.FontMetricsInt pfm = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(pfm);
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return size;
    }
}
