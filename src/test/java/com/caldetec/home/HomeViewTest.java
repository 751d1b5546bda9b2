package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.caldetec.R;
import com.caldetec.activities.MainTestHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;

/** The second page, shown on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
    }

    @Test
    public void skeletonRowsStandUntilTheCategoriesAnswerAndTheyAreNotAskedAgain() {
        PausedExecutorService requests = MainTestHost.hold();
        HomeView page = new HomeView();
        Activity a = MainTestHost.show(page);
        LinearLayout list = a.findViewById(R.id.aIzGym3M9);
        assertEquals(3, list.getChildCount());
        assertFalse(page.loaded);
        assertEquals(3, MainTestHost.deliver(requests)); // banners; categories on open and on first bind
        assertTrue(page.loaded); // the answer is no list: the rows stay
        assertEquals(3, list.getChildCount());
        page.refresh();
        assertFalse(requests.hasQueuedTasks());
    }

    @Test
    public void bannersFlipBySwipeAndByThemselves() {
        MainTestHost.hold();
        Activity a = MainTestHost.show(new HomeView());
        // the banners' keys are hidden, so none come here: three slides stand for them
        ViewFlipper flipper = a.findViewById(R.id.aLuHuLHQp67c);
        for (int i = 0; i < 3; i++) flipper.addView(new ImageView(a));
        idleFor(100);
        touch(flipper, MotionEvent.ACTION_DOWN, 100);
        touch(flipper, MotionEvent.ACTION_MOVE, 150);
        touch(flipper, MotionEvent.ACTION_UP, 250); // to the right: the previous banner
        idleFor(250);
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(View.GONE, flipper.getChildAt(0).getVisibility());
        idleFor(2000); // the next one comes by itself
        assertEquals(0, flipper.getDisplayedChild());
    }
}
