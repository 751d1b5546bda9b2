/*
 * Robolectric tests cover the screen that names a new group, picks its avatar and sends the create
 * request for the chosen members. open() passes the member ids as an integer list extra under
 * EXTRA_MEMBER_IDS and sets the activity up. type() appends text one code point at a time, so the
 * name input's length check sees each character as its own edit. Server answers are simulated by
 * building GroupInfoCallback and CreateGroupCallback around the activity and calling them
 * directly.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupInfoActivityTest {

    private static CreateGroupInfoActivity open(Integer... memberIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupInfoActivity.class);
        intent.putIntegerArrayListExtra(CreateGroupInfoActivity.EXTRA_MEMBER_IDS, new ArrayList<>(Arrays.asList(memberIds)));
        return Robolectric.buildActivity(CreateGroupInfoActivity.class, intent).setup().get();
    }

    private static void type(EditText input, String text) {
        // offsetByCodePoints steps over surrogate pairs, so an emoji is appended whole and never
        // split into halves.
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            input.getText().append(text, i, text.offsetByCodePoints(i, 1));
        }
    }

    @Test
    public void nameStopsAtSixteenCharactersAndShowsItsCount() {
        CreateGroupInfoActivity activity = open(1, 2);
        EditText name = activity.findViewById(R.id.atBoH);
        TextView count = activity.findViewById(R.id.aDFX2uRfjrk);
        type(name, "abc");
        assertEquals("3/16", count.getText().toString());
        // The thumbs-up with a skin tone is two code points and four chars. It moves the count
        // from 3 to 4 only, so it is counted as one character.
        type(name, "\uD83D\uDC4D\uD83C\uDFFD");
        assertEquals("4/16", count.getText().toString());
        type(name, "defghijklmnopqrst");
        // Of the 17 letters only 12 fit, since 4 + 12 = 16, so the text stops at "o".
        assertEquals("abc\uD83D\uDC4D\uD83C\uDFFDdefghijklmno", name.getText().toString());
        assertEquals("16/16", count.getText().toString());
    }

    @Test
    public void avatarIsPickedThenUploaded() {
        CreateGroupInfoActivity activity = open(1, 2);
        View frame = activity.findViewById(R.id.aB3CP);
        // 选图页的类名被隐藏
        assertThrows(NoClassDefFoundError.class, frame::performClick);

        int toasts = ShadowToast.shownToastCount();
        // Request code 101 with no path in the result shows a toast and starts no upload.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(activity.avatarUploading);

        // A result carrying a path starts the upload and shows the uploading view.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("", "/nonexistent/a.png"));
        assertTrue(activity.avatarUploading);
        assertEquals(View.VISIBLE, activity.uploadingView.getVisibility());
        // 上传中再点头像不响应
        frame.performClick();
        TestSupport.idleUntil(() -> !activity.avatarUploading, 10000);
        assertEquals(View.GONE, activity.uploadingView.getVisibility());
        // The file does not exist, so the upload fails. avatarPath stays null and a second toast
        // appears.
        assertNull(activity.avatarPath);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        // A failed group info answer adds a third toast.
        new GroupInfoCallback(activity).onFailure("down");
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 3, 10000);
    }

    @Test
    public void createChecksAvatarNameAndMembersThenSends() {
        CreateGroupInfoActivity activity = open(4);
        TextView create = activity.findViewById(R.id.aDzc);
        EditText name = activity.findViewById(R.id.atBoH);
        int toasts = ShadowToast.shownToastCount();

        type(name, "Team");
        // A name without an avatar gives a toast, and the create button stays grey.
        create.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(0xFFBBBBBB, create.getCurrentTextColor());

        activity.avatarPath = "https://img/a.png";
        // An avatar with an empty name gives a toast.
        name.setText("");
        create.performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());

        type(name, "Team");
        // Avatar and name turn the button white. Yet the screen was opened with only member 4, so
        // the click gives a toast and sends nothing.
        assertEquals(0xFFFFFFFF, create.getCurrentTextColor());
        create.performClick();
        assertEquals(toasts + 3, ShadowToast.shownToastCount());
        assertFalse(activity.submitting);

        // Two members, an avatar and a name pass every check, so submitting is set.
        CreateGroupInfoActivity ready = open(4, 9);
        ready.avatarPath = "https://img/a.png";
        type(ready.nameInput, "Team");
        ready.findViewById(R.id.aDzc).performClick();
        assertTrue(ready.submitting);
        // The request fails, submitting clears and the screen stays open.
        TestSupport.idleUntil(() -> !ready.submitting, 10000);
        assertFalse(ready.isFinishing());

        // 服务端拒绝：提示它的消息
        new CreateGroupCallback(ready).onSuccess("{\"\":500}");
        // The latest toast shows the status taken from the answer, here 500.
        TestSupport.idleUntil(() -> "500".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(ready.isFinishing());
    }

    @Test
    public void closeFinishes() {
        CreateGroupInfoActivity activity = open(1, 2);
        // The close button finishes the screen.
        activity.findViewById(R.id.aNkzvv8).performClick();
        assertTrue(activity.isFinishing());
    }
}
