/*
 * Checks that a 401 answer handed to an HTTP task's onPostExecute is taken over by HttpUtil: the
 * account is cleared, a toast shows, and the callback gets nothing, while other answers pass to
 * the callback unchanged. HttpUtil.authExpired is static and would carry over between tests, so
 * resetAuth clears it after each one.
 */
package com.caldetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.caldetec.util.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /** Every hidden key is blank in this copy, so the status code stands under "". */
    private static final String UNAUTHORIZED = "{\"\":401}";

    @After
    public void resetAuth() {
        HttpUtil.authExpired = false;
    }

    @Test
    public void a401AnswerLogsOutOnceAndNeverReachesTheCallback() {
        Context context = RuntimeEnvironment.getApplication();
        // Saves an account value with the same call PreferencesTest uses to make hasAccount true,
        // so the logout can be seen as hasAccount turning false.
        Preferences.putString2(context, "", "token");
        final String[] seen = new String[1];
        UploadCallback callback = new UploadCallback() {
            @Override public void onSuccess(String response) { seen[0] = response; }
            @Override public void onFailure(String error) { seen[0] = error; }
        };

        // onPostExecute is called directly, with no background thread, and gets a two-element
        // result whose second element is the answer body.
        new HttpFetchTask("http://127.0.0.1:8686/", callback).onPostExecute(new String[]{"", UNAUTHORIZED});

        assertEquals(null, seen[0]);
        assertFalse(Preferences.hasAccount(context));
        assertEquals("401", ShadowToast.getTextOfLatestToast());
        // A second 401 within three seconds is swallowed without another toast.
        assertTrue(HttpUtil.handleUnauthorized(UNAUTHORIZED));
        assertEquals(1, ShadowToast.shownToastCount());
        // Advancing the main looper three seconds ends the quiet window, so the next 401 shows a
        // second toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(HttpUtil.handleUnauthorized(UNAUTHORIZED));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void otherAnswersGoToTheCallback() {
        final String[] seen = new String[1];
        UploadCallback callback = new UploadCallback() {
            @Override public void onSuccess(String response) { seen[0] = response; }
            @Override public void onFailure(String error) { seen[0] = "failed " + error; }
        };
        // FormSubmitTask is given a null first argument; with a 200 answer the body reaches
        // onSuccess unchanged.
        new FormSubmitTask(null, "http://127.0.0.1:8686/", callback).onPostExecute(new String[]{"", "{\"\":200}"});
        assertEquals("{\"\":200}", seen[0]);
        // null and text that is not JSON both return false and show no toast.
        assertFalse(HttpUtil.handleUnauthorized(null));
        assertFalse(HttpUtil.handleUnauthorized("not json"));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
