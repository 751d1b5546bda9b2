/*
 * Checks the typed get and put helpers of Preferences and the account flag they back, and the
 * clearing and size count of CacheManager, against Robolectric's application context.
 */
package com.caldetec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedValuesComeBackAndLogoutClearsTheAccount() {
        assertFalse(Preferences.hasAccount(context));
        // The account value stored by putString2 here is what hasAccount and getSavedString then
        // see.
        Preferences.putString2(context, "", "alice");
        assertTrue(Preferences.hasAccount(context));
        assertEquals("alice", Preferences.getSavedString(context));
        Preferences.putBoolean2(context, "glass", true);
        assertTrue(Preferences.getBoolean2(context, "glass", false));
        Preferences.putInt2(context, "level", 7);
        assertEquals(7, Preferences.getInt2(context, "level", 0));
        // getLong2 takes no default and gives -1 for a key never written.
        assertEquals(-1L, Preferences.getLong2(context, "seen"));
        Preferences.putLong2(context, "seen", 42L);
        assertEquals(42L, Preferences.getLong2(context, "seen"));

        // clearAll removes the account but keeps other settings, as level still reads 7
        // afterwards.
        Preferences.clearAll(context);
        assertFalse(Preferences.hasAccount(context));
        assertEquals(7, Preferences.getInt2(context, "level", 0));
    }

    @Test
    public void clearingTheCacheEmptiesItsEntries() {
        // getCached gives null for a missing entry and again after clearAll, so the stored "{}"
        // does not survive.
        assertNull(CacheManager.getCached(context, "home", 0));
        CacheManager.putCached(context, "home", "{}");
        CacheManager.clearAll(context);
        assertNull(CacheManager.getCached(context, "home", 0));
    }

    @Test
    public void cacheSizeCountsTheFilesInTheCacheFolder() throws Exception {
        // The size is measured before and after a 5000-byte file is made in external storage, so
        // files already there do not affect the check.
        long before = CacheManager.getCacheSize(context);
        File dir = Environment.getExternalStorageDirectory();
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "cached.bin"), "rw")) {
            f.setLength(5000);
        }
        assertEquals(before + 5000, CacheManager.getCacheSize(context));
    }
}
