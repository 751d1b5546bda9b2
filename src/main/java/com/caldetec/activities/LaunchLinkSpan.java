/*
 * Clickable text span bound to the activity and a position. Tapping it starts an activity whose
 * class is resolved by name at tap time, with the position as an int extra. Positions of 0 or
 * below do nothing.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class LaunchLinkSpan extends ClickableSpan {
    private final SystemNotifyActivity activity;
    private final int position;

    LaunchLinkSpan(SystemNotifyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (position <= 0) return;

        Class<?> targetClass;
        try {
            targetClass = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(StringDecoder.decode(""), position);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Paints the span in a fixed ARGB colour and turns off ClickableSpan's default underline,
        // so the link shows as coloured text only.
        ds.setColor(-15040556);
        ds.setUnderlineText(false);
    }
}
