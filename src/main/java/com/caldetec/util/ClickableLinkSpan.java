/*
 * Span for tagged text that, when clicked, starts an activity found by class name and passes the
 * span's text as an extra; it also draws its range in a fixed color without underline.
 */
package com.caldetec.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ClickableLinkSpan extends ClickableSpan {
    private final Context context;
    private final String text;

    ClickableLinkSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        Class target;
        try {
            // The target class is looked up on every click, so a missing class surfaces as
            // NoClassDefFoundError from the click rather than when the span is built.
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            String message = e.getMessage();
            throw new NoClassDefFoundError(message);
        }
        Intent intent = new Intent(context, target);
        intent.putExtra(StringDecoder.decode(""), this.text);
        intent.addFlags(268435456);
        this.context.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        paint.setColor(-15374912);
        paint.setUnderlineText(false);
    }
}
