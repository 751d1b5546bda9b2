package com.caldetec.activities;

import com.caldetec.TestSupport;
import com.caldetec.util.TimeUtil;

import java.lang.reflect.Field;

/**
 * After a test: waits until the server-time request that App.onCreate starts has come back, so that
 * TimeUtil's static "syncing" flag is not left set for the tests that run next in this JVM.
 */
final class StartRequestWait {

    static void idle() {
        try {
            Field syncing = TimeUtil.class.getDeclaredField("syncing");
            syncing.setAccessible(true);
            TestSupport.idleUntil(() -> {
                try {
                    return !syncing.getBoolean(null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }, 10000);
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
