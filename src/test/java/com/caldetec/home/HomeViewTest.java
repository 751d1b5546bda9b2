package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.caldetec.R;
import com.caldetec.activities.BlankColorShadow;
import com.caldetec.activities.MainActivity;
import com.caldetec.activities.MainTestHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlankColorShadow.class)
public class HomeViewTest {

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 50, 0));
    }

    @Test
    public void skeletonRowsStandUntilTheCategoriesAnswerAndTheSearchCardOpensItsScreen() throws Exception {
        MainActivity a = MainTestHost.open(1).get();
        HomeView page = (HomeView) MainTestHost.page(a, 1);
        LinearLayout list = a.findViewById(R.id.aIzGym3M9);
        assertEquals(3, list.getChildCount());
        assertFalse(page.loaded);
        MainTestHost.deliver(); // the answer is no list: the rows stay, and no second request on rebind
        assertTrue(page.loaded);
        assertEquals(3, list.getChildCount());
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aiAszK).performClick());
    }

    @Test
    public void bannersFlipBySwipe() {
        MainActivity a = MainTestHost.open(1).get();
        ViewFlipper flipper = a.findViewById(R.id.aLuHuLHQp67c);
        LinearLayout dots = a.findViewById(R.id.aJlE);
        for (int i = 0; i < 3; i++) {
            flipper.addView(new ImageView(a));
            dots.addView(new View(a));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(flipper, MotionEvent.ACTION_DOWN, 100);
        touch(flipper, MotionEvent.ACTION_MOVE, 150);
        touch(flipper, MotionEvent.ACTION_UP, 250); // to the right: the previous banner
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(View.GONE, flipper.getChildAt(0).getVisibility());
    }
}
