/*
 * Shows the conversations page on a plain activity, once logged out and once with a stored token,
 * and checks which of the views R.id.asIf and R.id.av_iiwpI is visible in each state. Requests
 * queue in the paused executor from MainTestHost.hold, so the logged-in test runs them with
 * deliver and counts them.
 */
package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.caldetec.R;
import com.caldetec.activities.MainTestHost;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

/** The conversations page, shown on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Test
    public void loggedOutItShowsTheLoginHintAndItsShortcutsAskForALogin() {
        // Held although its executor is not used here, so any request the page makes queues
        // instead of running.
        MainTestHost.hold();
        Activity a = MainTestHost.show(new HomePage());
        assertEquals(View.VISIBLE, a.findViewById(R.id.asIf).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.av_iiwpI).getVisibility());
        // a hint, then the login screen, whose name is hidden
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aKFFm98h).performClick());
        // The click shows exactly one toast before it goes on to the login screen.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void loggedInItAsksTheListRefreshesAndItsMenuOpensAndCloses() {
        PausedExecutorService requests = MainTestHost.hold();
        // The token is stored before the page is created and shown, so the page comes up logged
        // in.
        Preferences.putString2(RuntimeEnvironment.getApplication(), StringDecoder.decode(""), "tok-1");
        HomePage page = new HomePage();
        Activity a = MainTestHost.show(page);
        assertEquals(View.GONE, a.findViewById(R.id.asIf).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.av_iiwpI).getVisibility()); // nothing cached: loading
        assertEquals(1, MainTestHost.deliver(requests)); // no list comes back
        // loaded turns true once the answer is delivered, even though it holds no list, and the
        // view R.id.av_iiwpI is hidden again.
        assertTrue(page.loaded);
        assertEquals(View.GONE, a.findViewById(R.id.av_iiwpI).getVisibility());
        page.refresh(); // as the main screen's resume, timer and socket do
        assertEquals(1, MainTestHost.deliver(requests));

        // The button R.id.aICdblOTYG0 opens popupWindow; clicking R.id.aYbLv46g6zQ1 in its content
        // closes it and shows one toast.
        a.findViewById(R.id.aICdblOTYG0).performClick();
        assertTrue(page.popupWindow.isShowing());
        page.popupWindow.getContentView().findViewById(R.id.aYbLv46g6zQ1).performClick();
        assertFalse(page.popupWindow.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
