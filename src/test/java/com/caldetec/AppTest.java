package com.caldetec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.caldetec.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startStoresTheContextInstallsTheCrashHandlerAndAsksTheServerTime() throws Exception {
        assertSame(RuntimeEnvironment.getApplication().getApplicationContext(), App.getAppContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        // The sync request runs on HttpUtil's pool; its callback ends the sync on the main thread.
        java.lang.reflect.Field syncing = TimeUtil.class.getDeclaredField("syncing");
        syncing.setAccessible(true);
        TestSupport.idleUntil(() -> {
            try {
                return !syncing.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        assertFalse(TimeUtil.isSynced());
    }
}
