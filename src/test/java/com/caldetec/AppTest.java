/*
 * Checks that App.onCreate stores its context, installs CrashHandler as the default
 * uncaught-exception handler, and starts a server-time sync that ends without marking the time as
 * synced.
 */
package com.caldetec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caldetec.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Opens a private static field of TimeUtil by reflection, so the test can reset and read the
     * sync flags.
     */
    private static Field syncFlag(String name) throws Exception {
        Field field = TimeUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void startStoresTheContextInstallsTheCrashHandlerAndAsksTheServerTime() throws Exception {
        // Static sync state outlives a test; start from a process that has not synced yet.
        Field syncing = syncFlag("syncing");
        syncing.setBoolean(null, false);
        syncFlag("synced").setBoolean(null, false);
        // Clearing the default handler means the later instanceof check proves that onCreate
        // installed it.
        Thread.setDefaultUncaughtExceptionHandler(null);

        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();

        assertSame(app.getApplicationContext(), App.getAppContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(syncing.getBoolean(null));
        // The request runs on HttpUtil's pool; its callback ends the sync on the main thread.
        TestSupport.idleUntil(() -> {
            try {
                return !syncing.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        // The finished request clears syncing without setting the synced flag.
        assertFalse(TimeUtil.isSynced());
    }
}
