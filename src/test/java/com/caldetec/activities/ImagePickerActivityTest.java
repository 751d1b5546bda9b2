/*
 * Tests how the image picker screen returns its result. The activity starts a chooser for a
 * result, and the test answers it with a file Uri. A picked 2048-byte file comes back as a copy in
 * the cache directory, under the extra key that StringDecoder.decode yields. A file just over 3
 * MiB is refused with a toast and RESULT_CANCELED, and no oversized copy is left in the cache.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.caldetec.codec.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {

    /**
     * Starts the picker asking for a result, takes the intent it launched for a result during
     * setup, and answers it with RESULT_OK and the file's Uri.
     */
    private ImagePickerActivity pick(File picked) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.returnResult, true);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return activity;
    }

    @Test
    public void returnsTheCachedCopyOfThePickedImage() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The content does not matter; only the size of the copy is checked.
            out.write(new byte[2048]);
        }
        ImagePickerActivity activity = pick(picked);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra(StringDecoder.decode(""));
        assertNotNull(path);
        // The returned path lies inside the cache directory, and the copy keeps all 2048 bytes of
        // the source.
        assertTrue(path.startsWith(activity.getCacheDir().getPath()));
        assertEquals(2048, new File(path).length());
    }

    @Test
    public void refusesAnImageOverThreeMegabytes() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.jpg");
        try (RandomAccessFile big = new RandomAccessFile(picked, "rw")) {
            // 3 * 1024 * 1024 + 1 = 3145729 bytes, one byte over the limit, set through setLength
            // without writing data.
            big.setLength(3 * 1024 * 1024 + 1);
        }
        ImagePickerActivity activity = pick(picked);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(ShadowToast.showedToast(StringDecoder.decode("")));
        File[] cached = activity.getCacheDir().listFiles();
        // Whatever the picker left in the cache, nothing there exceeds 3145728 bytes.
        for (File f : cached) {
            assertFalse(f.length() > 3 * 1024 * 1024);
        }
    }
}
