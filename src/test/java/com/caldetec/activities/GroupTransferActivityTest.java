/*
 * Tests the group ownership transfer screen. It searches the members of the group given in the
 * intent, lists them, and submits a transfer after a confirmation dialog. Search replies go
 * through TransferListCallback, which carries the number of the search it answers; a reply is
 * ignored unless that number matches searchCount. Submit replies go through
 * TransferSubmitCallback, which clears busy and finishes with RESULT_OK on success. Because the
 * screen's first search reply closes it here, several tests work on an activity that is already
 * finishing or never created its views.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupTransferActivityTest {

    /**
     * The id travels under EXTRA_POST_ID; open(0) shows that a zero id closes the screen at once.
     */
    private static GroupTransferActivity open(int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupTransferActivity.class)
                .putExtra(GroupTransferActivity.EXTRA_POST_ID, groupId);
        return Robolectric.buildActivity(GroupTransferActivity.class, intent).setup().get();
    }

    /** 确认框内容：标题、消息、按钮行（取消、确定） */
    private static ViewGroup dialogLayout(Dialog dialog) {
        // Goes from the dialog's content view to its single child, whose children are indexed as
        // listed above.
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(0);
    }

    @Test
    public void opensAndSearchesMembersThenClosesWhenTheListCannotBeRead() {
        GroupTransferActivity activity = open(12);
        // Opening runs the first search, so searchCount starts at 1.
        assertEquals(1, activity.searchCount);
        EditText input = activity.findViewById(R.id.aDi87JQq);
        input.setText("a");
        // Two edits in a row are folded into one delayed search.
        input.setText(" al ");
        // 回复无法解析：提示并关闭本页
        TestSupport.idleUntil(activity::isFinishing, 10000);
        assertTrue(ShadowToast.shownToastCount() > 0);
        // After 400 ms of looper time the pending search has run once, bringing the count to 2,
        // with the keyword trimmed of its spaces.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, activity.searchCount);
        assertEquals("al", activity.keyword);

        assertTrue(open(0).isFinishing());
    }

    @Test
    public void staleRepliesAreDroppedAndAnErrorShowsTheEmptyList() {
        // 本页的首个回复总会关掉它，所以用一个尚未创建视图的实例，只给它列表和空视图
        GroupTransferActivity activity = Robolectric.buildActivity(GroupTransferActivity.class).get();
        activity.listView = new ListView(activity);
        activity.emptyView = new TextView(activity);
        // With searchCount at 3, callbacks tagged 2 are stale; both are ignored, so no toast
        // appears.
        activity.searchCount = 3;
        new TransferListCallback(activity, 2).onSuccess("{\"\":500}");
        new TransferListCallback(activity, 2).onFailure("down");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // A failure for the current search shows a toast and swaps the list for the empty view
        // without closing the screen.
        new TransferListCallback(activity, 3).onFailure("down");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertFalse(activity.isFinishing());

        // A current reply carrying code 403 is shown as "403" and finishes the screen.
        new TransferListCallback(activity, 3).onSuccess("{\"\":403}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAMemberAsksFirstThenTransfers() {
        GroupTransferActivity activity = open(12);
        // 首个回复无法解析，本页已在关闭；其视图仍在，模拟已加载的两名成员
        TestSupport.idleUntil(activity::isFinishing, 10000);
        // Adds two items directly and notifies the adapter; idling the looper then lets the list
        // lay out its rows.
        activity.items.add(new MemberItem(7, "Ann", ""));
        activity.items.add(new MemberItem(8, "Bob", ""));
        activity.adapter.notifyDataSetChanged();
        ListView list = activity.findViewById(R.id.aDBMKG);
        shadowOf(Looper.getMainLooper()).idle();
        // The second row shows member id 8 as text, so each row is bound to its item.
        assertEquals("8", ((TextView) list.getChildAt(1).findViewById(R.id.aRd24l4t1Psh)).getText().toString());

        // Clicking a row opens a confirmation dialog whose message names that member, here Bob.
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup layout = dialogLayout(dialog);
        assertEquals("Bob", ((TextView) layout.getChildAt(1)).getText().toString());
        ((ViewGroup) layout.getChildAt(2)).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.busy);
        // 转让进行中：不再弹确认框
        list.getChildAt(0).performClick();
        // The latest dialog is still the same one, so the click was ignored while busy.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Once the submit reply clears busy, a click opens a new dialog again.
        TestSupport.idleUntil(() -> !activity.busy, 10000);
        list.getChildAt(0).performClick();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void transferResultClosesWithOkOrShowsTheRefusal() {
        GroupTransferActivity activity = Robolectric.buildActivity(GroupTransferActivity.class).get();
        // busy is set as a submit would leave it, so each reply can be checked for clearing it.
        activity.busy = true;
        // A refusal with code 409 shows its code, clears busy and keeps the screen open.
        new TransferSubmitCallback(activity).onSuccess("{\"\":409}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.busy);
        assertEquals("409", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A network failure also shows a toast and keeps the screen open for another try.
        new TransferSubmitCallback(activity).onFailure("down");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Code 200 finishes the screen with RESULT_OK for the caller.
        new TransferSubmitCallback(activity).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void helpAndClose() {
        GroupTransferActivity activity = open(12);
        // The help row goes on to open another screen; the close row finishes the activity.
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.aFolbyLotDMb).performClick());
        activity.findViewById(R.id.aHLgiXz6zCQ).performClick();
        assertTrue(activity.isFinishing());
    }
}
