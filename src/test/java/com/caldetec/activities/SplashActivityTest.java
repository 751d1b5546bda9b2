/*
 * Tests the SplashActivity start flow. The activity sends three requests, marks each answer with
 * configReady, adReady or dataReady, and then shows the launch gate, a notice, an update dialog or
 * MainActivity. Tests either wait for real answers from StandInServer or inject results by running
 * the activity's runnables and callbacks directly. They then idle the main looper so posted work
 * and dialogs appear. ApiUrls holds a static base URL, so it is reset after every test.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.stub.StandInServer;
import com.caldetec.util.ApiUrls;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import com.caldetec.stub.StandInServer.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void restoreServer() {
        // One test points the base URL at a socket that never answers; without this reset later
        // tests would inherit that URL.
        ApiUrls.setBaseUrl(ApiUrls.LINE_PRIMARY);
    }

    /** Opens the splash against the stand-in and runs the main looper until its three answers came back. */
    private static SplashActivity openAndWait() throws Exception {
        StandInServer.start();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until all three answer flags are set, failing after the given limit.
        TestSupport.idleUntil(() -> activity.configReady && activity.adReady && activity.dataReady, 20000);
        return activity;
    }

    private static void runWait() {
        // Advances the main looper by 200 ms so delayed posts, such as showing dialogs, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theStartAsksTheServerAndStopsAtTheLaunchGate() throws Exception {
        SplashActivity activity = openAndWait();
        // The update check asks with the app's version code (the manifest's 1).
        Request request;
        // Requests arrive in no fixed order, so this drains them until the update check's path;
        // each take waits up to 5000 and a null fails at once instead of looping forever.
        do {
            request = StandInServer.takeRequest(5000);
            assertNotNull(request);
        } while (!"/1".equals(request.getPath()));

        // The stand-in's answer has none of the hidden ("") keys: the gate is not passed.
        runWait();
        assertFalse(activity.directLaunch);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // Neither the site button nor back dismisses the gate, and the splash stays open with
        // nothing started.
        gate.findViewById(R.id.btn_piracy_site).performClick();
        gate.onBackPressed();
        assertTrue(gate.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPassedGateShowsTheNoticeThenTheUpdateWhoseSkipOpensTheMainScreen() throws Exception {
        SplashActivity activity = openAndWait();
        // An ad answer with value 1 passes the gate; the failure test shows 0 clears directLaunch.
        new SplashAdResultRunnable(new SplashFetchAdRunnable(activity, ""), "{\"\":1}").run();
        activity.noticeEnabled = true;
        activity.noticeTitle = "Notice";
        activity.noticeMessage = "Maintenance tonight";
        activity.showCloseButton = true;
        // The true flag lets the update be skipped; the forced-update test passes false and the
        // close button is hidden.
        new SplashUpdateCallback(activity).onNoticeReceived("Version 2", "Fixes", "Update", true, "");
        runWait();

        // The notice comes first; confirming it dismisses it and brings up the update dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("Notice", text(notice, R.id.tv_notice_title));
        assertEquals("Maintenance tonight", text(notice, R.id.tv_notice_content));
        notice.findViewById(R.id.btn_notice_confirm).performClick();
        assertFalse(notice.isShowing());

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Version 2", text(update, R.id.notice_title));
        assertEquals("Fixes", text(update, R.id.notice_message));
        // Skipping goes on to the main screen.
        update.findViewById(R.id.notice_close).performClick();
        assertFalse(update.isShowing());
        assertOpensMain(activity);
    }

    @Test
    public void aForcedUpdateAndANoticeWithoutCloseKeepTheStartWhereItIs() throws Exception {
        SplashActivity activity = openAndWait();
        // Setting directLaunch skips the gate, so the update dialog is the one shown.
        activity.directLaunch = true;
        new SplashUpdateCallback(activity).onNoticeReceived("Version 3", "Required", "Update", false, "");
        runWait();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Version 3", text(update, R.id.notice_title));
        assertEquals(View.GONE, update.findViewById(R.id.notice_close).getVisibility());
        // Tapping the update link neither closes the dialog nor leaves the splash.
        update.findViewById(R.id.notice_link).performClick();
        assertTrue(update.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.noticeEnabled = true;
        activity.showCloseButton = false;
        // With a delay of 0 the wait step runs straight away and shows the notice; showCloseButton
        // false hides its confirm button.
        new SplashWaitRunnable(activity, 0).run();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_notice_confirm).getVisibility());
    }

    @Test
    public void failedAnswersOpenTheGateAndFallBackToTheSavedConfig() throws Exception {
        SplashActivity activity = openAndWait();
        // A null body and an unparseable body both set directLaunch; only the parsed value 0
        // clears it.
        new SplashAdResultRunnable(new SplashFetchAdRunnable(activity, ""), null).run();
        assertTrue(activity.directLaunch);
        new SplashAdResultRunnable(new SplashFetchAdRunnable(activity, ""), "{\"\":0}").run();
        assertFalse(activity.directLaunch);
        new SplashAdResultRunnable(new SplashFetchAdRunnable(activity, ""), "not json").run();
        assertTrue(activity.directLaunch);

        // Nothing saved yet: the fallback has no notice, so the start goes straight on.
        activity.noticeEnabled = true;
        // Cleared so the assertion below proves the config runnable set it again.
        activity.configReady = false;
        // A null config answer falls back to the saved config; nothing is saved, so noticeEnabled
        // ends up false and no notice blocks the start.
        new SplashConfigResultRunnable(new SplashFetchConfigRunnable(activity, ""), null).run();
        assertTrue(activity.configReady);
        assertFalse(activity.noticeEnabled);
        runWait();
        assertOpensMain(activity);
    }

    private static void assertOpensMain(SplashActivity activity) {
        // getNextStartedActivity consumes the recorded intent, so this can only be checked once
        // per start.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsRetryWhichStartsAgain() throws Exception {
        StandInServer.start();
        // Port 0 picks a free port; the socket accepts connections into its backlog but never
        // replies, so the splash's requests hang.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            ApiUrls.setBaseUrl("http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/");
            SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            View retry = activity.findViewById(R.id.splash_retry);
            assertEquals(View.GONE, retry.getVisibility());
            // After eleven seconds of main-looper time the splash gives up waiting and shows
            // retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertEquals(View.VISIBLE, retry.getVisibility());

            // Restored before tapping retry so the new attempt reaches StandInServer.
            ApiUrls.setBaseUrl(ApiUrls.LINE_PRIMARY);
            retry.performClick();
            assertEquals(View.GONE, retry.getVisibility());
            TestSupport.idleUntil(() -> activity.configReady && activity.adReady && activity.dataReady, 20000);
            runWait();
            // The retried start finishes all three answers and again stops at a dialog.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void tappingTheImageOpensItsScreenOnlyWhenThereIsOne() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no target set the image tap starts nothing; once unusedText is set the tap tries to
        // open a screen and throws.
        activity.findViewById(R.id.splash_ad_img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.unusedText = "page";
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.splash_ad_img).performClick());
    }
}
