/*
 * Tests AddFriendQrDetailActivity's QR card: the name from the launch intent, retry after
 * QrInfoCallback reports trouble, and QrInfoUiUpdater showing a code and scheduling timeoutTask on
 * timeoutHandler for its expiry. Throughout, refreshView being hidden again is taken as the sign
 * that a reload started. idle advances the looper clock so expiry delays run without real waiting.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.caldetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddFriendQrDetailActivityTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensWithTheGivenNameAndStopsWithoutAToken() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendQrDetailActivity.class)
                .putExtra("", "ann");
        // With no login token stored, the screen shows the intent's name and user id 0 and starts
        // no load.
        AddFriendQrDetailActivity activity =
                Robolectric.buildActivity(AddFriendQrDetailActivity.class, intent).setup().get();
        assertEquals("ann", activity.nameView.getText().toString());
        assertEquals("0", activity.userIdView.getText().toString());
        assertFalse(activity.loading);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.refreshView.getVisibility());
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureShowsRetryAndOnlyTheVisibleRetryReloads() {
        AddFriendQrDetailActivity activity = Robolectric.buildActivity(AddFriendQrDetailActivity.class).setup().get();
        View card = activity.findViewById(R.id.aYqS48fm);
        // Forcing the progress bar visible acts as a load in progress; the card tap that follows
        // must leave it visible.
        activity.progressBar.setVisibility(View.VISIBLE);
        card.performClick();
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // An answer "x" leads to the same state as a network failure once idle(0) runs the posted
        // update: retry shown, progress hidden.
        new QrInfoCallback(activity).onSuccess("x");
        idle(0);
        assertEquals(View.VISIBLE, activity.refreshView.getVisibility());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Tapping the visible refreshView starts a reload, which hides it again.
        activity.refreshView.performClick();
        assertEquals(View.GONE, activity.refreshView.getVisibility());

        new QrInfoCallback(activity).onFailure("x");
        idle(0);
        assertEquals(View.VISIBLE, activity.refreshView.getVisibility());
        // A card tap reloads too while refreshView is visible.
        card.performClick();
        assertEquals(View.GONE, activity.refreshView.getVisibility());
    }

    @Test
    public void theCodeIsShownAndReloadedAtItsExpiryUntilTheScreenCloses() {
        ActivityController<AddFriendQrDetailActivity> controller =
                Robolectric.buildActivity(AddFriendQrDetailActivity.class).setup();
        AddFriendQrDetailActivity activity = controller.get();
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        QrInfoCallback owner = new QrInfoCallback(activity);
        // Making refreshView visible first lets the test detect the expiry reload, which hides it.
        activity.refreshView.setVisibility(View.VISIBLE);

        // The expiry is 10 seconds from now in epoch seconds: no reload has run after 8 s, and one
        // has run after 11 s.
        new QrInfoUiUpdater(owner, true, qr, "ann", 42, System.currentTimeMillis() / 1000 + 10).run();
        assertSame(qr, ((BitmapDrawable) activity.qrImageView.getDrawable()).getBitmap());
        assertEquals("ann", activity.nameView.getText().toString());
        assertEquals("42", activity.userIdView.getText().toString());
        idle(8000);
        assertEquals(View.VISIBLE, activity.refreshView.getVisibility());
        idle(3000);
        assertEquals(View.GONE, activity.refreshView.getVisibility());

        // 已过期的码至少等 3 秒再刷新；关闭页面后不再刷新
        activity.refreshView.setVisibility(View.VISIBLE);
        // An expiry of 1 is long past, so the reload waits the 3-second minimum: refreshView is
        // still visible at 2.9 s and hidden at 3.1 s.
        new QrInfoUiUpdater(owner, true, qr, "", 0, 1).run();
        idle(2900);
        assertEquals(View.VISIBLE, activity.refreshView.getVisibility());
        idle(200);
        assertEquals(View.GONE, activity.refreshView.getVisibility());
        // A fresh update schedules timeoutTask again, and destroying the screen through the
        // controller must remove it from timeoutHandler.
        new QrInfoUiUpdater(owner, true, qr, "", 0, 1).run();
        assertTrue(activity.timeoutHandler.hasCallbacks(activity.timeoutTask));
        controller.pause().stop().destroy();
        assertFalse(activity.timeoutHandler.hasCallbacks(activity.timeoutTask));
    }
}
