/*
 * Tests the announcement editor without ever building its layout. withViews creates only the
 * activity object and assigns plain views to the fields that the callbacks and listeners touch.
 * Each test calls what the page would call (onActivityResult, the upload and publish callbacks,
 * and the submit and clear listeners) and checks the uploadingImage and submitting flags,
 * uploadedImageUrl, view visibility and the toast count. Where a request really goes out,
 * TestSupport.idleUntil waits for its flag to drop.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 发布公告页的布局含 SwitchButton，本副本中无法构建（颜色字符串被隐藏），页面打不开；
 * 这里用页面实例和普通视图驱动它的回调与监听。
 */
@RunWith(RobolectricTestRunner.class)
public class WriteGroupAnnouncementActivityTest {

    /**
     * get() without setup() skips onCreate, so every view field used later is assigned here, with
     * the preview and remove button starting hidden as they would with no image.
     */
    private WriteGroupAnnouncementActivity withViews() {
        WriteGroupAnnouncementActivity activity =
                Robolectric.buildActivity(WriteGroupAnnouncementActivity.class).get();
        activity.contentInput = new EditText(activity);
        activity.addImageIcon = new ImageView(activity);
        activity.addImageHint = new TextView(activity);
        activity.selectedImageView = new ImageView(activity);
        activity.selectedImageView.setVisibility(View.GONE);
        activity.removeImageButton = new View(activity);
        activity.removeImageButton.setVisibility(View.GONE);
        return activity;
    }

    private static void assertNoImage(WriteGroupAnnouncementActivity activity) {
        assertEquals("", activity.uploadedImageUrl);
        assertEquals(View.GONE, activity.selectedImageView.getVisibility());
        assertEquals(View.VISIBLE, activity.addImageIcon.getVisibility());
        assertEquals(View.VISIBLE, activity.addImageHint.getVisibility());
    }

    @Test
    public void aPickedImageIsShownWhileItUploads() throws Exception {
        WriteGroupAnnouncementActivity activity = withViews();
        // With no path extra there is a toast and no upload starts.
        activity.onActivityResult(201, Activity.RESULT_OK, new Intent());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.uploadingImage);

        // A real temporary file gives the picked path something on disk; deleteOnExit removes it
        // when the JVM exits.
        File image = File.createTempFile("pick", ".png");
        image.deleteOnExit();
        // The preview appears at once, before the upload answers.
        activity.onActivityResult(201, Activity.RESULT_OK, new Intent().putExtra("", image.getPath()));
        assertTrue(activity.uploadingImage);
        assertEquals(View.VISIBLE, activity.selectedImageView.getVisibility());
        assertEquals(View.GONE, activity.addImageIcon.getVisibility());
        assertEquals(View.GONE, activity.addImageHint.getVisibility());
        assertEquals(View.VISIBLE, activity.removeImageButton.getVisibility());
        // 请求未到服务器：解析失败，提示并撤下图片
        TestSupport.idleUntil(() -> !activity.uploadingImage, 10000);
        assertEquals(View.GONE, activity.removeImageButton.getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNoImage(activity);
    }

    @Test
    public void answersOfTheUpload() {
        WriteGroupAnnouncementActivity activity = withViews();
        activity.uploadingImage = true;
        activity.selectedImageView.setVisibility(View.VISIBLE);
        // An answer carrying code 413 makes the toast text the code itself and drops the image.
        new AnnouncementCallback(activity).onSuccess("{\"\":413}");
        assertEquals("413", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.uploadingImage);
        assertNoImage(activity);

        activity.uploadingImage = true;
        activity.selectedImageView.setVisibility(View.VISIBLE);
        activity.removeImageButton.setVisibility(View.VISIBLE);
        // A transport failure also drops the image and hides the remove button.
        new AnnouncementCallback(activity).onFailure("timeout");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.uploadingImage);
        assertEquals(View.GONE, activity.removeImageButton.getVisibility());
        assertNoImage(activity);
    }

    @Test
    public void publishWaitsForTheUploadThenSends() {
        WriteGroupAnnouncementActivity activity = withViews();
        activity.contentInput.setText("Meet at nine");
        // The listener reads the content field at click time; null is passed as the clicked view.
        WriteAnnouncementSubmitListener publish = new WriteAnnouncementSubmitListener(activity);
        activity.uploadingImage = true;
        // While an image uploads, publishing is refused and submitting stays false.
        publish.onClick(null);
        assertFalse(activity.submitting);

        activity.uploadingImage = false;
        publish.onClick(null);
        assertTrue(activity.submitting);
        // 请求未到服务器：解析失败，提示并可再次发布
        TestSupport.idleUntil(() -> !activity.submitting, 10000);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // An error code from the publish answer becomes the toast, and the page stays open.
        new GroupAnnouncementCallback(activity).onSuccess("{\"\":500}");
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        activity.submitting = true;
        // A failure clears submitting, so publishing can be tried again.
        new GroupAnnouncementCallback(activity).onFailure("timeout");
        assertFalse(activity.submitting);
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void removeTakesTheChosenImageAway() {
        WriteGroupAnnouncementActivity activity = withViews();
        // This URL is set as if an upload had succeeded; the clear listener must reset it to empty
        // and show the add icon and hint again.
        activity.uploadedImageUrl = "https://img.example.org/a.png";
        activity.selectedImageView.setVisibility(View.VISIBLE);
        activity.addImageIcon.setVisibility(View.GONE);
        activity.addImageHint.setVisibility(View.GONE);
        new WriteAnnouncementClearListener(activity).onClick(activity.removeImageButton);
        assertNoImage(activity);
    }
}
