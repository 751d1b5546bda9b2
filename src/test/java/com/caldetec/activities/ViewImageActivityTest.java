/*
 * Exercises the full-screen image viewer. open passes a list of image URLs in the intent, and the
 * tests watch the loading, error and indicator views, currentIndex, pageOffset and the zoom
 * matrix. Images come either from ImageDiskCache, which loads in the background and is awaited
 * with TestSupport.idleUntil, or from the static bitmapCache filled by openCached, so they are
 * ready at once. Gestures are built as MotionEvents, dispatched to the content view, and followed
 * by advancing the main looper so posted work and animations run. Activity results and permission
 * results are delivered by calling the activity's callbacks directly.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ImageDiskCache;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {

    /**
     * The URLs go in as a string ArrayList extra, and the first one is shown first, as the index
     * and indicator checks assume.
     */
    private static ViewImageActivity open(String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class)
                .putStringArrayListExtra(StringDecoder.decode(""), new ArrayList<>(Arrays.asList(urls)));
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }

    /**
     * Encodes a blank 40 by 30 bitmap as PNG, so the disk cache holds bytes that a bitmap decoder
     * accepts.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * The indicator text is built from the position, a decoded separator and the list size.
     */
    private static String indicator(ViewImageActivity activity) {
        return ((TextView) activity.findViewById(R.id.aEeKN73QE)).getText().toString();
    }

    @Test
    public void showsTheImageFromItsCacheWithItsPositionInTheList() {
        ImageDiskCache.put(RuntimeEnvironment.getApplication(), "one.png", png());
        ViewImageActivity activity = open("one.png", "two.png", "three.png");
        // Only the first URL is in the disk cache, so its load finishes and the container hides;
        // the other two URLs only count toward the total of 3.
        TestSupport.idleUntil(() -> activity.loadingContainer.getVisibility() == View.GONE, 5000);
        assertNotNull(activity.mainImageView.getDrawable());
        assertEquals("1" + StringDecoder.decode("") + "3", indicator(activity));
    }

    @Test
    public void aFailedLoadOffersRetryWhichLoadsAgain() {
        // Nothing is cached under this name, so the load fails, the error view shows, and both the
        // spinner and the indicator hide.
        ViewImageActivity activity = open("missing.png");
        TestSupport.idleUntil(() -> activity.errorView.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.aEeKN73QE).getVisibility());

        // Putting the bytes in the cache before clicking the error view lets the retry succeed.
        ImageDiskCache.put(activity, "missing.png", png());
        activity.errorView.performClick();
        // The retry shows the spinner at once, before the background load returns.
        assertEquals(View.VISIBLE, activity.loadingProgress.getVisibility());
        TestSupport.idleUntil(() -> activity.loadingContainer.getVisibility() == View.GONE, 5000);
        assertNotNull(activity.mainImageView.getDrawable());
    }

    /**
     * Putting bitmaps in the static in-memory cache makes images ready without the disk or a
     * network.
     */
    private static ViewImageActivity openCached(String... urls) {
        for (String url : urls) {
            ViewImageActivity.bitmapCache.put(url, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        }
        return open(urls);
    }

    /**
     * Builds one event with one pointer per x value, with ids 0 upward and every pointer at y 200.
     * It dispatches the event, then advances the looper by 20 ms so time passes between the steps
     * of a gesture.
     */
    private static void touch(View view, int action, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates are metaState 0, buttonState 0, x and y precision 1,
        // and deviceId, edgeFlags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // Events from MotionEvent.obtain come from a shared pool, so each one is returned to it
        // after dispatch.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Sends down, move and up with a single pointer, then idles 500 ms so the page settles before
     * the checks.
     */
    private static void swipe(ViewImageActivity activity, float from, float to) {
        View content = activity.findViewById(android.R.id.content);
        touch(content, MotionEvent.ACTION_DOWN, from);
        touch(content, MotionEvent.ACTION_MOVE, to);
        touch(content, MotionEvent.ACTION_UP, to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void swipingMovesToTheNextAndPreviousImageButNotPastTheEnds() {
        ViewImageActivity activity = openCached("s1.png", "s2.png");
        int width = activity.mainImageView.getWidth();
        // A right-to-left drag from 0.8 to 0.1 of the width, which is 0.7 of the width, moves to
        // the next image.
        swipe(activity, width * 0.8f, width * 0.1f);
        assertEquals(1, activity.currentIndex);
        assertEquals("2" + StringDecoder.decode("") + "2", indicator(activity));
        // The same drag on the last image keeps index 1 and springs back to an offset of 0.
        swipe(activity, width * 0.8f, width * 0.1f);
        assertEquals(1, activity.currentIndex);
        assertEquals(0f, activity.pageOffset, 0.01f);
        // A left-to-right drag returns to the first image.
        swipe(activity, width * 0.1f, width * 0.8f);
        assertEquals(0, activity.currentIndex);
    }

    @Test
    public void pinchZoomsInAndResetReturnsToTheFittedImage() throws InterruptedException {
        ViewImageActivity activity = openCached("z.png");
        View content = activity.findViewById(android.R.id.content);
        float mid = activity.mainImageView.getWidth() / 2f;
        touch(content, MotionEvent.ACTION_DOWN, mid - 100);
        // The second pointer goes down at index 1, encoded by shifting that index into the
        // action's pointer-index bits.
        touch(content, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), mid - 100, mid + 100);
        // The gap between the pointers grows from 200 to 280 and then 400, doubling overall, which
        // comfortably clears the 1.2 threshold.
        touch(content, MotionEvent.ACTION_MOVE, mid - 140, mid + 140);
        touch(content, MotionEvent.ACTION_MOVE, mid - 200, mid + 200);
        touch(content, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), mid - 200, mid + 200);
        touch(content, MotionEvent.ACTION_UP, mid - 200);
        assertTrue(activity.currentScale > 1.2f);
        assertFalse(activity.userMatrix.isIdentity());

        // The reset button animates back to the fitted image; the loop advances 16 ms frames for
        // up to 5 s of real time and sleeps between frames so wall-clock time also passes.
        activity.findViewById(R.id.apTmaEmlXRcM).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!activity.userMatrix.isIdentity() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        assertTrue(activity.userMatrix.isIdentity());
        assertEquals(1f, activity.currentScale, 0.001f);
    }

    @Test
    public void optionsAreHiddenWithoutTheirFlagAndOfferSaveAndReplace() {
        ViewImageActivity activity = openCached("o.png");
        // The options button stays hidden when the intent carries no flag for it, so showOptions
        // is called directly.
        assertEquals(View.GONE, activity.findViewById(R.id.aC7sHgUI9y).getVisibility());

        ViewImageActivity.showOptions(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // There are two entries: save at 0 and replace at 1.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // 保存：先提示，再在后台写入相册并提示结果
        shadowOf(dialog).clickOnItem(0);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
        // 替换：打开隐藏类名的图片选择界面
        ViewImageActivity.showOptions(activity);
        assertThrows(NoClassDefFoundError.class, () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1));
    }

    @Test
    public void replacingUploadsThePickedFileAndReportsTheResult() {
        ViewImageActivity activity = openCached("r.png");
        // Request code 201 with no path extra only shows a toast.
        activity.onActivityResult(201, Activity.RESULT_OK, new Intent());
        assertEquals(1, ShadowToast.shownToastCount());
        // With a path, the upload starts with a toast; the file is never created here, and the
        // later answer adds a third toast.
        activity.onActivityResult(201, Activity.RESULT_OK,
                new Intent().putExtra(StringDecoder.decode(""), activity.getCacheDir() + "/picked.jpg"));
        assertEquals(2, ShadowToast.shownToastCount());
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 3, 5000);
        // The URL list is unchanged after the result is reported.
        assertEquals("r.png", activity.imageUrls.get(0));
    }

    @Test
    public void savingWithoutTheStoragePermissionShowsItsMessage() {
        ViewImageActivity activity = openCached("p.png");
        // Request code 101 with the permission denied shows one toast explaining it.
        activity.onRequestPermissionsResult(101, new String[]{StringDecoder.decode("")},
                PackageManager.PERMISSION_DENIED);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void closeFinishesTheViewer() {
        ViewImageActivity activity = openCached("c.png");
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
