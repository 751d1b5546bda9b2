/*
 * Tests the image crop screen on real decoded pictures. A helper writes a PNG of known colours to
 * app storage, the activity is opened on its path, and CropImageView is driven with synthetic
 * touch events. Checks read the square bitmap from getCroppedBitmap by size and by the colour of
 * its left column, which shows where the crop box sits on the picture and at what zoom. Confirming
 * saves the crop and returns its path in EXTRA_RESULT_PATH; a file that cannot be decoded closes
 * the screen.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.caldetec.R;
import com.caldetec.views.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    private static ImageCropActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class)
                .putExtra(ImageCropActivity.EXTRA_IMAGE_PATH, path);
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        // Idling the main looper lets the view finish layout and image loading before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A picture blue all over but for a red band of redWidth pixels at its left. */
    private static String writeImage(int width, int height, int redWidth) throws Exception {
        // ARGB_8888 with lossless PNG keeps the exact colours, so pixel checks still compare equal
        // after the file round trip.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < redWidth; x++) {
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, Color.RED);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Builds one MotionEvent from x,y pairs, giving pointer i the id i, and feeds it straight to
     * the view's onTouchEvent.
     */
    private static void touch(CropImageView view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    @Test
    public void confirmWritesTheSquareCropAndReturnsItsPath() throws Exception {
        // An 800 by 400 picture with no red band; only the size of the saved crop matters here.
        ImageCropActivity activity = open(writeImage(800, 400, 0));
        activity.findViewById(R.id.ajkldGq88).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(ImageCropActivity.EXTRA_RESULT_PATH);
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertNotNull(saved);
        // The picture covers the square box: a centred square of its full height.
        assertEquals(400, saved.getHeight());
        assertEquals(saved.getWidth(), saved.getHeight(), 2);
    }

    @Test
    public void panAndPinchZoomStayWithinTheirLimits() throws Exception {
        ImageCropActivity activity = open(writeImage(1600, 900, 400));
        CropImageView crop = activity.findViewById(R.id.ahpoU5);
        Bitmap start = crop.getCroppedBitmap();
        // For a 1600 by 900 picture the starting crop is the centred 900-wide square from x 350 to
        // 1250, so its left column falls inside the 400-pixel red band.
        assertEquals(900, start.getWidth(), 2);
        assertEquals(Color.RED, start.getPixel(0, 450));

        float cx = crop.getWidth() / 2f, cy = crop.getHeight() / 2f;
        // Drag left: the picture follows until its right edge meets the box.
        touch(crop, MotionEvent.ACTION_DOWN, cx, cy);
        touch(crop, MotionEvent.ACTION_MOVE, cx - 2000, cy);
        Bitmap left = crop.getCroppedBitmap();
        assertEquals(900, left.getWidth(), 2);
        // A 2000 px drag to the left is clamped so the crop ends at x 1600 and starts at 700, past
        // the red band, hence blue.
        assertEquals(Color.BLUE, left.getPixel(0, 450));
        // Drag far right: its left edge stops at the box.
        touch(crop, MotionEvent.ACTION_MOVE, cx + 2000, cy);
        // Clamped the other way, the crop starts at x 0, which is red.
        assertEquals(Color.RED, crop.getCroppedBitmap().getPixel(0, 450));

        // Pinch out to twice, then far: it stops at five times; pinch in far: it stops at covering the box.
        touch(crop, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 10, cy, cx + 10, cy);
        touch(crop, MotionEvent.ACTION_MOVE, cx - 20, cy, cx + 20, cy);
        // Spreading the fingers to 40 px doubles the zoom, so the crop covers 900 / 2 = 450 source
        // pixels.
        assertEquals(450, crop.getCroppedBitmap().getWidth(), 3);
        touch(crop, MotionEvent.ACTION_MOVE, cx - 2000, cy, cx + 2000, cy);
        // A 4000 px spread is capped at five times, giving 900 / 5 = 180.
        assertEquals(180, crop.getCroppedBitmap().getWidth(), 3);
        touch(crop, MotionEvent.ACTION_MOVE, cx - 1, cy, cx + 1, cy);
        // A 2 px spread would shrink the picture below covering the box, so the zoom stops there
        // and the crop is back to 900.
        assertEquals(900, crop.getCroppedBitmap().getWidth(), 2);
    }

    @Test
    public void aFileThatCantBeDecodedShowsItsMessageAndCloses() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Text bytes saved under a .png name fail to decode; the screen shows one toast and
            // finishes.
            out.write("not an image".getBytes());
        }
        ImageCropActivity activity = open(bad.getPath());
        assertTrue(activity.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
