/*
 * Image span that keeps the bitmap bottom-aligned but reports the paint's own font metrics, so an
 * inline picture does not change the height of the text line it sits in.
 */
package com.caldetec.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.style.ImageSpan;

final class AlignedImageSpan extends ImageSpan {
    AlignedImageSpan(GroupChatActivity activity, Context context, Bitmap bitmap) {
        super(context, bitmap, ImageSpan.ALIGN_BOTTOM);
        this.activity = activity;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int size = super.getSize(paint, text, start, end, fm);
        // fm is null when only the width is requested; the width from super is returned unchanged
        // either way.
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

    private final GroupChatActivity activity;
}
