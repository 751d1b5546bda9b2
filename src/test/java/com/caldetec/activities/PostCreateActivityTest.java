/*
 * Robolectric tests for PostCreateActivity, the post editor. They cover the live character count,
 * the emoji panel, picking images with upload progress and removal, the section picker, the link
 * dialog, and the checks before publishing or leaving. Each image lives as a
 * BottomAlignedImageSpan both in contentInput's text and in imageSpanByName. pendingUploads,
 * imageSeq and uploading track the decode and upload work, which the tests await with
 * TestSupport.idleUntil. Server answers are simulated by calling PostCreateUploadCallback and
 * PostCreateCallback directly.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * NATIVE graphics gives real bitmaps, PNG compression and text layout, which the image tests and
 * the tap on a span rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostCreateActivityTest {

    private static PostCreateActivity open() {
        PostCreateActivity activity = Robolectric.buildActivity(PostCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCreateActivity.class)).setup().get();
        // Runs work posted during creation so the screen is settled when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The token is stored before the activity is created, so the screen starts logged in.
     */
    private static PostCreateActivity openLoggedIn() {
        // Every hidden preference key is blank: the token stands under "".
        Preferences.putString2(RuntimeEnvironment.getApplication(), "", "token");
        return open();
    }

    /** The root view of a dialog the screen or DialogFactory built. */
    private static ViewGroup body(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The confirm button of DialogFactory's two-button dialogs (last row, second button). */
    private static View confirmButton(Dialog dialog) {
        ViewGroup body = body(dialog);
        // The root's last child is the button row, and its second button confirms.
        return ((ViewGroup) body.getChildAt(body.getChildCount() - 1)).getChildAt(1);
    }

    private static Bitmap picture() {
        // A 200×120 solid bitmap. Any content will do, but it must be real so it can be compressed
        // and decoded.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static File pictureFile(PostCreateActivity activity) throws Exception {
        // Written under the app's files so the activity can open it through a file Uri.
        File file = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap that the EditText's own
        // touch handling hit-tests against the image span.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void typingShowsTheLiveCount() {
        PostCreateActivity activity = open();
        TextView count = activity.findViewById(R.id.tv_char_count);
        assertEquals("0", count.getText().toString());
        ((EditText) activity.findViewById(R.id.et_content)).setText("hello world");
        // The count updates on each change: 11 is the length of "hello world".
        assertEquals("11", count.getText().toString());
    }

    @Test
    public void emojiPanelOpensInsertsAndCloses() {
        PostCreateActivity activity = open();
        View panel = activity.findViewById(R.id.fl_emoji_panel);
        View emojiButton = activity.findViewById(R.id.btn_emoji);

        emojiButton.performClick();
        // The panel opens after a delay: still GONE right after the click, VISIBLE within 200 ms.
        assertEquals(View.GONE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(activity.emojiPanelVisible);

        GridView grid = activity.findViewById(R.id.gv_emoji);
        // The grid offers 174 emoji.
        assertEquals(174, grid.getAdapter().getCount());
        // The emoji goes in as a picture over its code (the hidden code's text is just the number).
        TestSupport.pickEmoji(grid, 4, activity.contentInput);
        // Index 4 yields the text "5", so grid positions map to numbers counted from 1.
        assertEquals("5", activity.contentInput.getText().toString());

        // The second tap hides the panel at once and clears the flag.
        emojiButton.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.emojiPanelVisible);
    }

    @Test
    public void aPickedImageIsDecodedAddedAndItsFailedUploadRemovesIt() throws Exception {
        PostCreateActivity activity = openLoggedIn();
        File file = pictureFile(activity);

        activity.findViewById(R.id.btn_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The upload counter rises as soon as the result arrives, before decoding.
        assertEquals(1, activity.pendingUploads);

        // Decoded on a thread, added, then uploaded; the upload ends without a server in this copy.
        TestSupport.idleUntil(() -> activity.imageSeq == 1 && !activity.uploading, 10000);
        // The failed upload sets pendingUploads back to 0 and removes the added image (imageSeq 1)
        // from imageSpanByName, with a long toast.
        assertEquals(0, activity.pendingUploads);
        assertTrue(activity.imageSpanByName.isEmpty());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void imagesNeedTheLoginAndStopAtSix() throws Exception {
        PostCreateActivity activity = open();
        File file = pictureFile(activity);
        // Without a token the pick is rejected: nothing is added, and the message is a long toast.
        activity.onActivityResult(PostCreateActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        TestSupport.idleUntil(() -> activity.pendingUploads == 0, 10000);
        assertEquals(0, activity.imageSeq);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // With a token, six images are added straight through addImage. imageSeq still reads 0
        // afterwards, so addImage with a given name leaves that counter alone.
        activity.token = "token";
        for (int i = 1; i <= 6; i++) activity.addImage("img" + i, picture());
        activity.onActivityResult(PostCreateActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        TestSupport.idleUntil(() -> activity.pendingUploads == 0, 10000);
        // A seventh pick is refused with a short toast, and six images stay.
        assertEquals(6, activity.imageSpanByName.size());
        assertEquals(0, activity.imageSeq);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void uploadProgressRedrawsInTenPercentStepsAndAFailureDropsTheImage() {
        PostCreateActivity activity = openLoggedIn();
        activity.addImage("img1", picture());
        PostCreateUploadCallback upload = new PostCreateUploadCallback(activity, "img1", picture(), 80);

        BottomAlignedImageSpan before = activity.imageSpanByName.get("img1");
        // At 5 the span is the same object, so nothing is redrawn before the first ten-percent
        // step.
        upload.onProgress(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, activity.imageSpanByName.get("img1"));

        upload.onProgress(40);
        // At 40 the span is replaced by a redrawn one. idleUntil is used because the replacement
        // arrives asynchronously.
        TestSupport.idleUntil(() -> activity.imageSpanByName.get("img1") != before, 10000);
        BottomAlignedImageSpan redrawn = activity.imageSpanByName.get("img1");
        // 45 is in the same ten-percent step as 40, so no new span is made.
        upload.onProgress(45);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(redrawn, activity.imageSpanByName.get("img1"));

        // A failure removes the image from both the map and the text, leaving the input empty.
        upload.onFailure("");
        assertTrue(activity.imageSpanByName.isEmpty());
        assertEquals("", activity.contentInput.getText().toString());
    }

    @Test
    public void tappingAnImageRemovesItAfterTheConfirm() {
        PostCreateActivity activity = open();
        // The cursor sits after "text", so the image is inserted there.
        activity.contentInput.setText("text");
        activity.contentInput.setSelection(4);
        activity.addImage("img1", picture());
        shadowOf(Looper.getMainLooper()).idle();

        EditText input = activity.contentInput;
        // The tap point is 10 px right of the left padding and 10 px above the bottom of the
        // image's line, where a bottom-aligned span is drawn.
        Layout layout = input.getLayout();
        int start = input.getText().getSpanStart(activity.imageSpanByName.get("img1"));
        int line = layout.getLineForOffset(start);
        float x = input.getTotalPaddingLeft() + 10;
        float y = input.getTotalPaddingTop() + layout.getLineBottom(line) - 10;
        tap(input, x, y);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, activity.imageSpanByName.size());
        confirmButton(dialog).performClick();
        assertTrue(activity.imageSpanByName.isEmpty());
        // Confirming removes the image and its text, leaving "text" followed by one line break.
        assertEquals("text\n", input.getText().toString());
    }

    @Test
    public void deletingTheLineBreakAfterAnImageRemovesTheImage() {
        PostCreateActivity activity = open();
        activity.addImage("img1", picture());
        activity.contentInput.getText().append("after");
        // The character just after the span's end is the line break that follows the image.
        // Deleting it takes the image with it, leaving only "after".
        int end = activity.contentInput.getText().getSpanEnd(activity.imageSpanByName.get("img1"));

        activity.contentInput.getText().delete(end, end + 1);
        assertTrue(activity.imageSpanByName.isEmpty());
        assertEquals("after", activity.contentInput.getText().toString());
    }

    @Test
    public void choosingTheSectionOpensThePickerAndItsClearRowResetsTheChoice() {
        PostCreateActivity activity = open();
        // A section is pre-set so the clear row has something to reset.
        activity.topicId = 7;
        activity.topicName = "seven";
        activity.findViewById(R.id.ll_select_section).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        // The section list comes from the server; the row above it clears the choice.
        body(picker).getChildAt(1).performClick();
        assertFalse(picker.isShowing());
        // The clear row sets topicId to 0, empties the name and turns the topic text back to
        // 0xFF999999.
        assertEquals(0, activity.topicId);
        assertEquals("", activity.topicName);
        assertEquals(0xFF999999, activity.topicView.getCurrentTextColor());
    }

    @Test
    public void publishChecksTheContentTheSectionAndTheUploadsThenSends() {
        PostCreateActivity activity = openLoggedIn();
        TextView publish = activity.findViewById(R.id.btn_publish);

        // Each failed check toasts and stops: first no content, then blank content, then no
        // section with topicId still 0.
        publish.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        activity.contentInput.setText("  ");
        publish.performClick();
        assertEquals(2, ShadowToast.shownToastCount());

        activity.contentInput.setText("my post");
        publish.performClick();
        assertEquals(3, ShadowToast.shownToastCount());

        activity.topicId = 3;
        // A pending upload blocks publishing with a fourth toast, and the button stays enabled.
        activity.pendingUploads = 1;
        publish.performClick();
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(publish.isEnabled());

        activity.pendingUploads = 0;
        publish.performClick();
        // Passing every check disables the button while the request runs.
        assertFalse(publish.isEnabled());
        // No server answers in this copy: the button comes back and a toast tells.
        TestSupport.idleUntil(publish::isEnabled, 10000);
        assertEquals(5, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // Status 200 is toasted and the screen finishes.
        new PostCreateCallback(activity).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("200", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAsksFirstOnceSomethingIsWritten() {
        PostCreateActivity empty = open();
        // With nothing written, back finishes without asking.
        empty.findViewById(R.id.btn_back).performClick();
        assertTrue(empty.isFinishing());

        PostCreateActivity activity = open();
        activity.contentInput.setText("draft");
        // With text, back opens a confirm dialog, and the screen finishes only on confirm.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        confirmButton(dialog).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkIsInsertedAtTheCursor() {
        PostCreateActivity activity = open();
        activity.contentInput.setText("see ");
        activity.contentInput.setSelection(4);
        activity.findViewById(R.id.btn_link).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's second child is its text field.
        EditText field = (EditText) body(dialog).getChildAt(1);

        // Confirming with an empty field keeps the dialog open and inserts nothing.
        confirmButton(dialog).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("see ", activity.contentInput.getText().toString());

        field.setText("my link");
        confirmButton(dialog).performClick();
        assertFalse(dialog.isShowing());
        // The text goes in at the cursor set at offset 4, and the dialog closes.
        assertEquals("see my link", activity.contentInput.getText().toString());
    }
}
