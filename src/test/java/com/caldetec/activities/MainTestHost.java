package com.caldetec.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caldetec.home.BaseCardView;

import org.robolectric.Robolectric;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * For the tests of the main screen's part: holds HttpUtil's requests (AsyncTasks) until a test runs
 * them, and shows a page of the main screen on a plain activity.
 */
public final class MainTestHost {

    /** From now on HttpUtil's requests wait in the returned queue. */
    public static PausedExecutorService hold() {
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        return requests;
    }

    /** Runs the held requests and hands their results to the callbacks; returns how many ran. */
    public static int deliver(PausedExecutorService requests) {
        int ran = requests.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return ran;
    }

    /** The page's view as the content of a plain activity, laid out. */
    public static Activity show(BaseCardView page) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(page.createView(host));
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }
}
