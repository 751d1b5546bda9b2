/*
 * Clickable text span that, for a positive id, opens the screen whose class name is resolved at
 * click time, passing the id as a single intent extra. It renders as blue, non-underlined text.
 */
package com.caldetec.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldetec.codec.StringDecoder;

final class ProfileLinkSpan extends ClickableSpan {

    private final SystemNotifyActivity activity;
    private final int targetId;

    ProfileLinkSpan(SystemNotifyActivity activity, int targetId) {
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public final void onClick(View widget) {
        // Zero or negative ids make the span do nothing on click.
        if (targetId <= 0) return;
        Class<?> target;
        try {
            target = Class.forName(StringDecoder.decode(""));
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is turned into an Error, so the failure surfaces
            // instead of being ignored.
            throw new NoClassDefFoundError(e.getMessage());
        }
        Intent intent = new Intent(activity, target);
        intent.putExtra(StringDecoder.decode(""), targetId);
        activity.startActivity(intent);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Fully opaque ARGB colour, with the underline removed so only the colour marks the link.
        ds.setColor(0xFF1A7FD4);
        ds.setUnderlineText(false);
    }
}
