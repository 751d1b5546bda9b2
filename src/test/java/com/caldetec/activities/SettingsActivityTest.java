/*
 * Robolectric tests for SettingsActivity covering the cache-size label, the back button, rows that
 * need a saved account, and the confirm callbacks that clear the cache or the saved login. Each
 * test builds a fresh activity with setup(), then clicks views or calls a callback's onConfirm
 * directly. It then checks toasts, started activities, Preferences and whether the activity is
 * finishing.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.text.format.Formatter;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.util.CacheManager;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Writes the given number of zero bytes, replacing any earlier content; try-with-resources
     * closes the stream even when write throws.
     */
    private static void writeFile(File file, int bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void showsTheCacheSizeAndCloses() throws Exception {
        writeFile(new File(Environment.getExternalStorageDirectory(), "cached.bin"), 5000);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.tv_cache_size);
        // The expected text comes from the same formatter and size query, so the test does not
        // depend on how sizes are worded in the current locale.
        assertEquals(Formatter.formatFileSize(activity, CacheManager.getCacheSize(activity)), size.getText().toString());
        // This passes only if the 5000-byte file written before the activity was built is counted
        // in the cache size.
        assertTrue(CacheManager.getCacheSize(activity) >= 5000);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void protectedRowsNeedAnAccountAndOthersOpenByTheirHiddenName() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] gated = {R.id.item_edit_profile, R.id.item_security, R.id.item_privacy};
        for (int id : gated) {
            // Reset per row so getLatestToast shows only the toast from this click.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertNotNull(ShadowToast.getLatestToast());
            // A null next activity means the click without an account started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // With an account the rows go on to their screen, whose class name is hidden ("").
        Preferences.putString2(activity, "", "someone");
        for (int id : gated) {
            // The click throws NoClassDefFoundError once it tries to open its target screen, so
            // the throw shows the row went on past the account check.
            assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(id).performClick());
        }
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.item_preference).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.item_about).performClick());
    }

    @Test
    public void confirmingTheCacheDialogClearsTheCache() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CacheManager.putCached(activity, "k", "v");
        File image = new File(activity.getCacheDir(), "image.bin");
        writeFile(image, 100);
        ShadowToast.reset();

        // The cache row's dialog (its text quotes the cache size) confirms through this callback.
        new SettingsLogoutCallback(new SettingsLogoutClickListener(activity)).onConfirm();

        // The keyed entry put just before the confirm is gone after clearing.
        assertNull(CacheManager.getCached(activity, "k", 0));
        // Files in the app cache directory are removed too, not only keyed entries.
        assertFalse(image.exists());
        assertNotNull(ShadowToast.getLatestToast());
        TextView size = activity.findViewById(R.id.tv_cache_size);
        // The label is refreshed from the new cache size after clearing.
        assertEquals(Formatter.formatFileSize(activity, CacheManager.getCacheSize(activity)), size.getText().toString());
        // Clearing the cache keeps the settings screen open, unlike logging out.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void confirmingTheLogoutDialogClearsTheSavedLogin() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preferences.putString2(activity, "", "someone");
        assertTrue(Preferences.hasAccount(activity));

        // Calls the logout dialog's confirm path directly through its callback and listener,
        // without showing the dialog.
        new SettingsConfirmCallback(new SettingsConfirmClickListener(activity)).onConfirm();

        assertFalse(Preferences.hasAccount(activity));
        // Logging out both removes the account and closes the screen.
        assertTrue(activity.isFinishing());
    }
}
