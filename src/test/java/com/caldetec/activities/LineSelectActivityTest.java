/*
 * Tests the line selection screen. It measures two server lines when opened and again on refresh,
 * and saves the chosen line as the base URL in ApiUrls and in shared preferences. Measurement
 * results show as the labels' text colour, so the tests wait on colours. ApiUrls keeps the current
 * line as static state, which is why each test resets it afterwards.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LineSelectActivityTest {

    /**
     * The text colour a label takes when its measurement fails, compared as a raw int.
     */
    private static final int FAILED = -1754827;

    @After
    public void restoreLine() {
        // Puts the primary line back, so a line chosen in one test does not carry into the next.
        ApiUrls.setBaseUrl(ApiUrls.LINE_PRIMARY);
    }

    /**
     * Returns the drawable resource id that a view's background was created from.
     */
    private static int drawableOf(android.view.View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void measuresBothLinesOnOpenAndAgainOnRefresh() {
        LineSelectActivity activity = Robolectric.buildActivity(LineSelectActivity.class).setup().get();
        TextView first = activity.findViewById(R.id.aG4daNEX);
        TextView second = activity.findViewById(R.id.amSCBlv8_);
        // The probe's URL is hidden (""), so each measurement ends as a failure, shown in red.
        TestSupport.idleUntil(() -> first.getCurrentTextColor() == FAILED && second.getCurrentTextColor() == FAILED, 5000);

        // While a round runs, refresh is ignored.
        activity.findViewById(R.id.aySIWjh5lF).performClick();
        // The colour is unchanged, so no new round started.
        assertEquals(FAILED, first.getCurrentTextColor());

        // After 6.5 s of looper time the round has ended, and a refresh then resets both labels to
        // 0xFF999999 before measuring again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        activity.findViewById(R.id.aySIWjh5lF).performClick();
        assertEquals(0xFF999999, first.getCurrentTextColor());
        assertEquals(0xFF999999, second.getCurrentTextColor());
        TestSupport.idleUntil(() -> first.getCurrentTextColor() == FAILED && second.getCurrentTextColor() == FAILED, 5000);
    }

    @Test
    public void showsTheCurrentLineAndConfirmSavesThePickedOneAsTheBaseUrl() {
        ApiUrls.setBaseUrl(ApiUrls.LINE_SECONDARY);
        LineSelectActivity activity = Robolectric.buildActivity(LineSelectActivity.class).setup().get();
        // With the secondary line current, the two rows show different background drawables, and
        // confirm is already enabled.
        assertEquals(R.drawable.agFCSsuv7l, drawableOf(activity.findViewById(R.id.aL7aZiN9P)));
        assertEquals(R.drawable.awlkseoU, drawableOf(activity.findViewById(R.id.ay5zUcsNoW5)));
        assertTrue(activity.findViewById(R.id.agAtq_ndx).isEnabled());

        activity.findViewById(R.id.aqcwT2a).performClick();
        // Clicking a row records its line in selectedLine; confirm then writes that value to
        // ApiUrls and to preferences, and finishes.
        String picked = activity.selectedLine;
        activity.findViewById(R.id.agAtq_ndx).performClick();

        assertEquals(picked, ApiUrls.getCurrentLine());
        assertEquals(picked, activity.getSharedPreferences("", Context.MODE_PRIVATE).getString("", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        LineSelectActivity activity = Robolectric.buildActivity(LineSelectActivity.class).setup().get();
        // The back control finishes the screen.
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
