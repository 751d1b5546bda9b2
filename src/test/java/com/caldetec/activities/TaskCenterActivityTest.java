/*
 * Tests TaskCenterActivity. On open it requests its data and leaves the experience label and
 * progress fill unchanged when the answer cannot be parsed, and back closes it. ProgressBarUpdater
 * sets the fill width from a ratio of the track width, never narrower than the fill is tall except
 * at zero.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterActivityTest {

    @Test
    public void loadsOnOpenLeavesTheViewsWhenTheAnswerIsUnreadableAndCloses() throws Exception {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        // The request ends without reaching a server (blank method name); its error text is no JSON.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The label stays empty and the fill keeps zero width.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_exp_label)).getText().toString());
        assertEquals(0, activity.findViewById(R.id.v_exp_progress).getLayoutParams().width);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressFillFollowsTheRatioAndIsAtLeastAsWideAsTall() {
        TaskCenterActivity activity = Robolectric.buildActivity(TaskCenterActivity.class).setup().get();
        View fill = activity.findViewById(R.id.v_exp_progress);
        ViewGroup track = (ViewGroup) fill.getParent();
        // A 400×20 track and a zero-width, 20-tall fill give the updater real sizes to work from.
        track.layout(0, 0, 400, 20);
        fill.layout(0, 0, 0, 20);
        TaskCenterCallback callback = new TaskCenterCallback(activity);

        new ProgressBarUpdater(callback, 0.25f).run();
        // 0.25 × 400 = 100.
        assertEquals(100, fill.getLayoutParams().width);
        new ProgressBarUpdater(callback, 0.01f).run();
        // 0.01 × 400 = 4, raised to the fill height of 20.
        assertEquals(20, fill.getLayoutParams().width);
        new ProgressBarUpdater(callback, 0f).run();
        // A zero ratio gives zero width rather than the height minimum.
        assertEquals(0, fill.getLayoutParams().width);
    }
}
