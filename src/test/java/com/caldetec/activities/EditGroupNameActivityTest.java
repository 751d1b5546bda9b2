/*
 * Robolectric tests cover the screen that renames a group: the prefilled name and its counter, the
 * checks made before saving, the three kinds of server answer, and moving the save button above
 * the keyboard. open() supplies only EXTRA_GROUP_NAME. Server answers come from
 * EditGroupNameCallback objects built around the activity, and the keyboard case uses
 * EditGroupNameKeyboardListener with a fake root view.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.caldetec.R;
import com.caldetec.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditGroupNameActivityTest {

    /** 群 id 与群名的隐藏键同为空串：只放群名 */
    private EditGroupNameActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGroupNameActivity.class)
                .putExtra(EditGroupNameActivity.EXTRA_GROUP_NAME, name);
        return Robolectric.buildActivity(EditGroupNameActivity.class, intent).setup().get();
    }

    @Test
    public void prefillsAndCountsAsTheUserTypesUpToSixteen() {
        EditGroupNameActivity activity = open("Hikers");
        assertEquals("Hikers", activity.nameInput.getText().toString());
        // The cursor is placed after the last of the 6 characters.
        assertEquals(6, activity.nameInput.getSelectionStart());
        assertTrue(activity.countView.getText().toString().startsWith("6"));

        // The emoji counts as one character, so 6 + 1 + 5 = 12.
        activity.nameInput.getText().append("\uD83D\uDE00 club");
        assertTrue(activity.countView.getText().toString().startsWith("12"));
        assertTrue(activity.countView.getText().toString().endsWith("16"));
        // 超过 16 个字符的输入被拒绝
        activity.nameInput.getText().append("0123456789");
        // 12 + 10 exceeds 16, so the whole append is dropped rather than cut short.
        assertEquals("Hikers\uD83D\uDE00 club", activity.nameInput.getText().toString());
        // Exactly 4 more characters fit: 12 + 4 = 16.
        activity.nameInput.getText().append("0123");
        assertTrue(activity.countView.getText().toString().startsWith("16"));
    }

    @Test
    public void saveChecksTheNameThenSends() {
        EditGroupNameActivity unchanged = open("Hikers");
        // Trimmed, the text equals the current name, so saving just closes the screen without a
        // request.
        unchanged.nameInput.setText("  Hikers ");
        unchanged.saveButton.performClick();
        assertTrue(unchanged.isFinishing());
        assertFalse(unchanged.submitting);

        EditGroupNameActivity activity = open("Hikers");
        // A blank name gives a toast, sends no request and keeps the screen open.
        activity.nameInput.setText("   ");
        activity.saveButton.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.submitting);
        assertFalse(activity.isFinishing());

        activity.nameInput.setText("Walkers");
        // A different name sends the request.
        activity.saveButton.performClick();
        assertTrue(activity.submitting);
        // 请求未到服务器：解析失败，提示并可再次保存
        TestSupport.idleUntil(() -> !activity.submitting, 10000);
        // The failure adds the second toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void answersOfTheServer() {
        EditGroupNameActivity activity = open("Hikers");
        // A non-200 status is shown as the toast text, and the screen stays open.
        new EditGroupNameCallback(activity, "Walkers").onSuccess("{\"\":403}");
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        new EditGroupNameCallback(activity, "Walkers").onFailure("timeout");
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // Status 200 finishes the screen with RESULT_OK and the new name in the result intent.
        new EditGroupNameCallback(activity, "Walkers").onSuccess("{\"\":200}");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Walkers", shadowOf(activity).getResultIntent().getStringExtra(""));
    }

    @Test
    public void saveButtonRisesAboveTheKeyboard() {
        EditGroupNameActivity activity = open("Hikers");
        // A one-element array lets the anonymous view read a bottom edge that the test changes
        // between layouts.
        int[] visibleBottom = {1000};
        View root = new View(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(0, 0, 600, visibleBottom[0]);
            }
        };
        // The root is 1000 pixels tall, so a visible bottom of 600 means 400 pixels are covered.
        root.layout(0, 0, 600, 1000);
        EditGroupNameKeyboardListener listener = new EditGroupNameKeyboardListener(activity, root);
        visibleBottom[0] = 600;
        listener.onGlobalLayout();
        // The save button moves up by the covered height.
        assertEquals(-400f, activity.saveButton.getTranslationY(), 0f);
        // 100 像素以内不算键盘
        visibleBottom[0] = 920;
        listener.onGlobalLayout();
        assertEquals(0f, activity.saveButton.getTranslationY(), 0f);
        // With nothing covered, the button stays at 0.
        visibleBottom[0] = 1000;
        listener.onGlobalLayout();
        assertEquals(0f, activity.saveButton.getTranslationY(), 0f);
    }

    @Test
    public void closeFinishes() {
        EditGroupNameActivity activity = open("Hikers");
        activity.findViewById(R.id.alcheS8).performClick();
        assertTrue(activity.isFinishing());
    }
}
