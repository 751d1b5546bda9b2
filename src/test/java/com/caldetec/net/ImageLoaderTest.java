/*
 * Exercises ImageLoader's bitmap shaping, its two-level cache and its disk trimming, with native
 * graphics so pixel values are real. The memory cache is static, so clear empties it after each
 * test; a bitmap first read from its disk file is then served from memory even after the file is
 * gone.
 */
package com.caldetec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.caldetec.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @After
    public void clear() {
        ImageLoader.clearCache();
    }

    @Test
    public void scalingCropsToTheTargetAndShapesKeepTheirSize() {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // Cropping a 400×200 bitmap to 100×100 gives exactly the target size, while a zero target
        // width returns the same bitmap object.
        Bitmap cropped = ImageLoader.scaleCenterCrop(wide, 100, 100);
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertSame(wide, ImageLoader.scaleCenterCrop(wide, 0, 100));

        // The circle takes the shorter side, 200, as its square size.
        Bitmap circle = ImageLoader.toCircle(wide);
        assertEquals(200, circle.getWidth());
        assertEquals(200, circle.getHeight());
        wide.eraseColor(Color.RED);
        // Rounded corners keep the full 400 width; the corner pixel (0, 0) becomes transparent
        // while the centre (200, 100) stays red.
        Bitmap rounded = ImageLoader.toRoundedCorners(wide, 20f);
        assertEquals(400, rounded.getWidth());
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
        assertEquals(Color.RED, rounded.getPixel(200, 100));
    }

    @Test
    public void aBitmapComesFromTheDiskCacheThenFromMemory() throws Exception {
        String url = "http://127.0.0.1:8686/avatar/1.png";
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // Without a digest name (hidden), a URL's disk file is named by its hash code.
        File file = new File(ImageLoader.getDiskCacheDir(), String.valueOf(url.hashCode()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first read finds the PNG on disk and decodes it at its stored width of 30.
        Bitmap first = ImageLoader.getBitmap(url);
        assertNotNull(first);
        assertEquals(30, first.getWidth());
        // With the file deleted, getting the same object back shows the second read comes from
        // memory.
        file.delete();
        assertSame(first, ImageLoader.getBitmap(url));
    }

    @Test
    public void anEmptyUrlShowsThePlaceholderAsACircle() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // An empty URL shows the placeholder resource as a square bitmap with a transparent
        // corner, cut to a circle.
        ImageLoader.displayCircleResource("", view, R.drawable.aKc_znMODO);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void trimmingDeletesTheOldestFilesDownTo120Megabytes() throws Exception {
        File dir = ImageLoader.getDiskCacheDir();
        File[] files = new File[4];
        // Four files of 40 MB each, 160 MB in total, whose modification times rise with the index,
        // so img0 is the oldest.
        for (int i = 0; i < 4; i++) {
            files[i] = new File(dir, "img" + i);
            try (RandomAccessFile f = new RandomAccessFile(files[i], "rw")) {
                f.setLength(40L * 1024 * 1024);
            }
            files[i].setLastModified(1000000L * (i + 1));
        }
        // Deleting only img0 brings the total to 120 MB; a second trim at exactly that size
        // deletes nothing.
        ImageLoader.trimDiskCache();
        assertFalse(files[0].exists());
        assertTrue(files[1].exists() && files[2].exists() && files[3].exists());
        ImageLoader.trimDiskCache();
        assertTrue(files[1].exists());
    }
}
