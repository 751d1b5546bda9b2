package com.caldetec.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.caldetec.codec.StringDecoder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Opens the main screen for the tests of its part. HttpUtil's requests are held in {@link #requests}
 * until a test runs them. With the blank hidden strings the cache (CacheManager) and the saved token
 * share one preference key: a cache write leaves a time stamp (a Long) where the token is read as a
 * String, and the next read fails. {@link #deliver()} drops such a stamp so a test can go on.
 */
public final class MainTestHost {

    public static PausedExecutorService requests;

    /** The main screen on the given tab, as its intent selects it. */
    public static ActivityController<MainActivity> open(int tab) {
        requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(StringDecoder.decode(""), tab);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the held requests and hands their results to the callbacks; returns how many ran. */
    public static int deliver() {
        int ran = requests.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        if (prefs.getAll().get(StringDecoder.decode("")) instanceof Long) {
            prefs.edit().remove(StringDecoder.decode("")).commit();
        }
        return ran;
    }

    /** The page object behind tab 0..3. */
    public static Object page(MainActivity activity, int tab) throws Exception {
        String[] names = {"firstPage", "secondPage", "thirdPage", "fourthPage"};
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField(names[tab]);
        field.setAccessible(true);
        return field.get(activity);
    }
}
