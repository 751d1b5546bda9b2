/*
 * Binds the custom navigation bar to the four tabs of the main screen's layout and drives it with
 * synthetic touches, reading the selection through the callback and the lens position through
 * positionSpring.value. Time moves only through the paused main looper: idleFor lets the spring
 * settle, while frames runs single tasks so a drag's per-frame work happens between touch events.
 * The second test removes the bar, adds it back at the same index, then draws it into a bitmap of
 * its size with native graphics.
 */
package com.caldetec.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LiquidGlassNavBarTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the next n frames (a drag keeps them coming). */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /**
     * One down time is shared by all events of a gesture while the event time moves on; y is fixed
     * at 20.
     */
    private static void touch(View v, long down, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 20, 0));
    }

    @Test
    public void tapOrDragSelectsATabAndTheLensSpringsToIt() {
        // the bar as the main screen binds it, on the main screen's layout
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setContentView(R.layout.aqpEhy8xEAKa);
        LiquidGlassNavBar bar = a.findViewById(R.id.auD1QLZdb);
        // Made visible so it is laid out and measured before the tab centres are read.
        bar.setVisibility(View.VISIBLE);
        // The callback writes the chosen index here; -1 means nothing chosen yet.
        int[] selected = {-1};
        View[] tabs = {a.findViewById(R.id.aYwL1b8b), a.findViewById(R.id.aXjG),
                a.findViewById(R.id.aMlP1koymul3), a.findViewById(R.id.azKMkwGA)};
        bar.bindTabs(tabs,
                new ImageView[]{a.findViewById(R.id.aG5zITA), a.findViewById(R.id.aZwn),
                        a.findViewById(R.id.azatfV8uLNBy), a.findViewById(R.id.aWkma)},
                new TextView[]{a.findViewById(R.id.arrubtpvySc), a.findViewById(R.id.avMthUNDH9H),
                        a.findViewById(R.id.abC7D), a.findViewById(R.id.aXqhwP)},
                i -> selected[0] = i);
        idleFor(100);
        // Tab centres from getLeft plus half the width, used both as touch x and as the expected
        // resting value of the spring.
        float third = tabs[2].getLeft() + tabs[2].getWidth() / 2f;
        float last = tabs[3].getLeft() + tabs[3].getWidth() / 2f;

        long t = SystemClock.uptimeMillis();
        // A tap at the third centre selects index 2 and turns its label 0xFF1A7F5A.
        touch(bar, t, MotionEvent.ACTION_DOWN, third);
        touch(bar, t, MotionEvent.ACTION_UP, third);
        assertEquals(2, selected[0]);
        assertEquals(0xFF1A7F5A, ((TextView) a.findViewById(R.id.abC7D)).getCurrentTextColor());
        // 1.5 s lets the spring settle within 1 pixel of the tapped centre.
        idleFor(1500);
        assertEquals(third, bar.positionSpring.value, 1f);

        t = SystemClock.uptimeMillis();
        touch(bar, t, MotionEvent.ACTION_DOWN, third);
        // Three frames after the down, a move to the last centre turns the press into a drag, and
        // thirty more frames let the lens follow before the release selects index 3.
        frames(3);
        touch(bar, t, MotionEvent.ACTION_MOVE, last); // a drag: the lens follows the finger
        frames(30);
        touch(bar, t, MotionEvent.ACTION_UP, last);
        assertEquals(3, selected[0]);
        idleFor(1500);
        assertEquals(last, bar.positionSpring.value, 1f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBarStillDrawsWhenItIsTakenOutAndPutBackAtTheSameSize() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        a.setContentView(R.layout.aqpEhy8xEAKa);
        LiquidGlassNavBar bar = a.findViewById(R.id.auD1QLZdb);
        bar.setVisibility(View.VISIBLE);
        idleFor(100);
        ViewGroup parent = (ViewGroup) bar.getParent();
        // Put back at its old index so it returns at the same size as before it was removed.
        int index = parent.indexOfChild(bar);
        parent.removeView(bar);
        parent.addView(bar, index);
        idleFor(100);
        // The draw has to finish without an exception; the pixels themselves are not checked.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
