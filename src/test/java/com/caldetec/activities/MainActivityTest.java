package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.stub.StandInServer;
import com.caldetec.util.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlankColorShadow.class)
public class MainActivityTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertOnlyPage(FrameLayout pages, int tab) {
        for (int i = 0; i < 4; i++) {
            assertEquals(i == tab ? View.VISIBLE : View.GONE, pages.getChildAt(i).getVisibility());
            assertEquals(0f, pages.getChildAt(i).getTranslationX(), 0f);
        }
    }

    @Test
    public void opensTheFourPagesOnTheTabOfItsIntent() {
        MainActivity a = MainTestHost.open(2).get();
        FrameLayout pages = a.findViewById(R.id.arYPQbV);
        assertEquals(4, pages.getChildCount());
        assertOnlyPage(pages, 2);
        assertTrue(a.findViewById(R.id.ajNAQkEj).isSelected());
        // the glass bar is off unless its preference is on: the legacy bar serves
        assertEquals(View.GONE, a.findViewById(R.id.auD1QLZdb).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ajZWqbZWB).getVisibility());
    }

    @Test
    public void bottomBarSlidesToTheTappedTabAndComposeOpensItsScreen() {
        MainActivity a = MainTestHost.open(0).get();
        FrameLayout pages = a.findViewById(R.id.arYPQbV);
        a.findViewById(R.id.aE3KES).performClick();
        assertEquals(3, a.currentTab);
        assertEquals(View.VISIBLE, pages.getChildAt(1).getVisibility()); // the pages between slide along
        idleFor(600);
        assertOnlyPage(pages, 3);
        assertTrue(a.findViewById(R.id.aQ12NzPqxGVo).isSelected());
        assertFalse(a.findViewById(R.id.aU3Guy0).isSelected());
        assertEquals(0x00000000, a.getWindow().getStatusBarColor());

        a.findViewById(R.id.aL_z2qeUXT).performClick();
        idleFor(600);
        assertOnlyPage(pages, 1);
        assertEquals(0xFFFFFFFF, a.getWindow().getStatusBarColor());

        // the compose screen's class name is hidden (blank): it can't be found
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aQ5ZWCBOq).performClick());
    }

    @Test
    public void userInfoIsAskedEvery15SecondsAndItsUnreadCountShowsOnTheBadge() {
        MainActivity a = MainTestHost.open(0).get();
        MainTestHost.deliver();
        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
        idleFor(15000);
        assertEquals(1, MainTestHost.deliver());
        TextView badge = a.findViewById(R.id.agvA_TrWZE1);
        assertEquals(View.GONE, badge.getVisibility());

        new MainResponseHandler(a).onSuccess("{\"\":3}");
        assertEquals(View.GONE, badge.getVisibility());
        new MainResponseHandler(a).onSuccess("{\"\":200}");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("", badge.getText().toString()); // above 99: the hidden text
    }

    @Test
    public void withASavedTokenTheSocketOpensSendsItsAuthAndReconnectsWithBackOff() throws Exception {
        StandInServer.start();
        while (StandInServer.takeRequest(100) != null) { }
        ActivityController<MainActivity> c = MainTestHost.open(0);
        MainActivity a = c.get();
        assertNull(StandInServer.takeRequest(500)); // no token: no socket

        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(seen, true));
        try {
            Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
            c.pause().resume();
            RecordedRequest upgrade = StandInServer.takeRequest(5000);
            assertEquals("websocket", upgrade.getHeader("Upgrade"));
            TestSupport.idleUntil(() -> seen.toString().contains("websocket message {\"\":\"tok-1\"}"), 5000);
        } finally {
            System.setOut(out);
        }
        TestSupport.idleUntil(() -> a.reconnectAttempts == 0, 5000);

        MainWebSocketListener listener = new MainWebSocketListener(a, "tok-1");
        listener.onMessage(null, "{}"); // its type is the (blank) pause type
        assertTrue(a.socketPaused);

        // a loss: reconnect after one second per attempt, at most 15 seconds
        a.reconnectAttempts = 20;
        listener.onClosed(null, 1000, "");
        assertFalse(a.socketPaused);
        idleFor(14000);
        assertNull(StandInServer.takeRequest(300));
        idleFor(1000);
        assertEquals("websocket", StandInServer.takeRequest(5000).getHeader("Upgrade"));
        c.destroy();
    }

    @Test
    public void loginResultIsPassedToTheFirstPageWhichOpensTheFollowList() {
        MainActivity a = MainTestHost.open(0).get();
        TextView follow = a.findViewById(R.id.tab_follow);
        // logged out: a hint, and the login screen (a hidden name) for result 8101
        assertThrows(NoClassDefFoundError.class, follow::performClick);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(follow.getTypeface() != null && follow.getTypeface().isBold());

        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
        a.onActivityResult(8100, Activity.RESULT_OK, null);
        assertFalse(follow.getTypeface() != null && follow.getTypeface().isBold());
        a.onActivityResult(8101, Activity.RESULT_OK, null);
        assertEquals(Typeface.BOLD, follow.getTypeface().getStyle());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity a = MainTestHost.open(0).get();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the code reads the wall clock
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
