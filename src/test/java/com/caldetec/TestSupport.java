package com.caldetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work from background threads (HttpUtil's tasks) has come back. */
public final class TestSupport {

    /** Idles the main looper until the condition holds; fails after the timeout. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper's messages one at a time until the condition holds (it may hold only briefly). */
    public static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met");
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) Thread.sleep(1);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** An emoji panel's cell shows its picture, and picking it puts the emoji into the input as a picture. */
    public static void pickEmoji(GridView grid, int position, TextView input) {
        if (((ImageView) grid.getAdapter().getView(position, null, grid)).getDrawable() == null) {
            throw new AssertionError("emoji " + (position + 1) + " shows nothing");
        }
        grid.performItemClick(null, position, position);
        Spanned text = (Spanned) input.getText();
        if (text.getSpans(0, text.length(), ImageSpan.class).length != 1) throw new AssertionError("no emoji picture in " + text);
    }
}
