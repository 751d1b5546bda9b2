/*
 * Robolectric tests for MainActivity and the helpers it schedules: the periodic user-info request,
 * the badge response handler, the WebSocket connection and the double back press. The first test
 * pins where a full setup() throws, so the other tests build the activity with get() only and call
 * its helpers directly. MainTestHost holds HttpUtil's AsyncTasks until a test delivers them, and
 * idleFor advances the paused main looper's clock to check timed work. Socket traffic is observed
 * at StandInServer and in captured System.out.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.stub.StandInServer;
import com.caldetec.util.Preferences;
import com.caldetec.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

/** The screen can't open in this copy: its jobs run on an instance not created, as the program calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app's start asks the server time; a test may end before the answer. */
    @After
    public void resetTheTimeSync() throws ReflectiveOperationException {
        // The field is private and static, so reflection is used; setBoolean takes null as the
        // receiver for a static field.
        Field syncing = TimeUtil.class.getDeclaredField("syncing");
        syncing.setAccessible(true);
        syncing.setBoolean(null, false);
    }

    /**
     * Advances the paused main looper's clock and runs every message due within that span, which
     * is how the 15-second interval and the reconnect delay are measured.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void saveToken(MainActivity a) {
        // Writes the token the screen's requests and socket look for. Its value tok-1 is what the
        // socket test later spots in the auth message.
        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
    }

    @Test
    public void openingStopsAtTheBlankTabColour() {
        // Requests fired during setup are queued, not run, so only the setup path itself can
        // throw.
        MainTestHost.hold();
        Throwable t = assertThrows(Throwable.class, () -> Robolectric.buildActivity(MainActivity.class).setup());
        while (t.getCause() != null) t = t.getCause();
        // The loop above reaches the root cause however many layers the lifecycle wraps around it.
        // The frames must show parseColor under selectTab, which fixes where setup stops.
        assertTrue(t instanceof StringIndexOutOfBoundsException);
        assertTrue(Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getMethodName().equals("parseColor")));
        assertTrue(Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getMethodName().equals("selectTab")));
    }

    @Test
    public void userInfoIsAskedEvery15SecondsAndItsUnreadCountShowsOnBothBadges() {
        // get() constructs the activity without running its lifecycle, avoiding the failure above,
        // so its parts can be driven one by one.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        PausedExecutorService requests = MainTestHost.hold();
        // The task reschedules itself on the main looper, so advancing the clock triggers its next
        // runs.
        new MainPeriodicTask(a).run();
        assertFalse(requests.hasQueuedTasks()); // no token: nothing to ask
        saveToken(a);
        idleFor(14900);
        assertFalse(requests.hasQueuedTasks());
        // Nothing queued at 14.9 s and one request at 15.0 s pins the interval at exactly 15000 ms
        // after the first run.
        idleFor(100);
        assertEquals(1, MainTestHost.deliver(requests)); // the answer is no JSON: nothing changes
        idleFor(15000);
        // One more 15-second step yields exactly one more request, so each period runs one task
        // and the tasks do not pile up.
        assertEquals(1, MainTestHost.deliver(requests));

        // The badges come from an inflated layout because onCreate never ran to create the
        // activity's own views.
        View bars = LayoutInflater.from(a).inflate(R.layout.aqpEhy8xEAKa, null);
        a.badgeView = bars.findViewById(R.id.agvA_TrWZE1);
        a.secondBadgeView = bars.findViewById(R.id.acnI6);
        new MainResponseHandler(a).onSuccess("{\"\":200}"); // status 200, and 200 unread
        // A non-zero unread count makes both badges visible.
        assertEquals(View.VISIBLE, a.badgeView.getVisibility());
        assertEquals(View.VISIBLE, a.secondBadgeView.getVisibility());
        assertEquals("", a.badgeView.getText().toString()); // above 99: the (hidden) text
    }

    @Test
    public void withATokenTheSocketOpensSendsItsAuthPausesAndReconnectsAfterALoss() throws Exception {
        StandInServer.start();
        // Drains requests left by earlier tests, so each takeRequest below sees only this test's
        // traffic.
        while (StandInServer.takeRequest(100) != null) { }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        // System.out is swapped to capture the socket's log lines. The original is restored in
        // finally so later tests print normally.
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        PrintStream out = System.out;
        try {
            a.connectSocket();
            assertNull(StandInServer.takeRequest(500)); // no token: no socket

            saveToken(a);
            a.reconnectAttempts = 4; // earlier losses
            System.setOut(new PrintStream(seen, true));
            a.connectSocket();
            // The first request the server records from a connect is the HTTP upgrade.
            assertEquals("websocket", StandInServer.takeRequest(5000).getHeader("Upgrade"));
            // Waits until the log shows the auth message carrying the token went out over the open
            // socket.
            TestSupport.idleUntil(() -> seen.toString().contains("websocket message {\"\":\"tok-1\"}"), 5000);
            assertEquals(0, a.reconnectAttempts); // opened: the back-off starts again

            // A separate listener lets the test call the socket callbacks directly, with a null
            // socket, whatever the live connection is doing.
            MainWebSocketListener listener = new MainWebSocketListener(a, "tok-1");
            listener.onMessage(null, "{}"); // its type is the (blank) pause type
            assertTrue(a.socketPaused);

            listener.onClosed(null, 1000, ""); // a loss: reconnect after one second per attempt
            assertFalse(a.socketPaused);
            idleFor(900);
            assertNull(StandInServer.takeRequest(300));
            // No upgrade at 900 ms and one at 1000 ms. With the count reset by the open, the first
            // reconnect waits exactly one second.
            idleFor(100);
            assertEquals("websocket", StandInServer.takeRequest(5000).getHeader("Upgrade"));
        } finally {
            System.setOut(out);
            // Clearing socketWanted keeps the activity from reconnecting after the test ends.
            a.socketWanted = false;
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheFirstShowingItsMessage() throws InterruptedException {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
        // The first press only toasts and records when it happened.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        Thread.sleep(2100); // the code reads the wall clock
        a.onBackPressed(); // too late: a message again
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        // This press comes right after the previous one, well inside two seconds, so the screen
        // finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
