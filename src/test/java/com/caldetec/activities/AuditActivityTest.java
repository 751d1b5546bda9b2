/*
 * Tests AuditActivity in two modes: an overview whose section rows are added with addEntryRow and
 * addDivider, and a pending list opened with an intent extra. For the pending list, openList waits
 * until the first page load has ended. The helpers then fill items directly and switch the list
 * and empty text as a loaded page would, so paging and the approve and reject dialogs can be
 * exercised. The result handlers AuditListRunnable and AuditLoadCallback are called by hand with
 * small JSON bodies to cover the 200 and non-200 branches.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuditActivityTest {

    /** 打开某分区的待审列表（模式与分区 id 的隐藏键都是空串，同为 3），等首屏请求回来 */
    private static AuditActivity openList() {
        // The extra puts the activity into pending-list mode instead of the overview.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuditActivity.class);
        intent.putExtra("", 3);
        AuditActivity activity = Robolectric.buildActivity(AuditActivity.class, intent).setup().get();
        // Pumps the looper for up to 10 s until loading clears, so every test starts after the
        // first load has finished, whether it succeeded or failed.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return activity;
    }

    /** 放入待审条目，如 AuditPageSuccessRunnable 所做 */
    private static void addItems(AuditActivity activity, int count) throws Exception {
        // finished is set first so that showing rows at the top does not start another older-page
        // load while items are being added.
        activity.finished = true;
        for (int i = 1; i <= count; i++) activity.items.add(new JSONObject().put("", i));
        activity.emptyText.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.adapter.notifyDataSetChanged();
        // Idling lets the ListView lay out its children, so getChildAt works afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last child of the dialog's root layout, which holds its buttons; the tests use
     * child 0 to dismiss and child 1 to confirm.
     */
    private static ViewGroup dialogButtons() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The content frame's first child is the layout that the activity set on the dialog.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void overviewRowsOpenTheirSectionAndBackFinishes() {
        AuditActivity activity = Robolectric.buildActivity(AuditActivity.class).setup().get();
        // 服务器答复不是 200 时不加行；行由 AuditListRunnable 加入
        new AuditListRunnable(new AuditListCallback(activity), "{\"\":500}").run();
        // The non-200 answer added nothing to the container.
        assertEquals(0, activity.listContainer.getChildCount());
        AuditActivity.addEntryRow(activity, 7, "Cats", "", 4);
        AuditActivity.addDivider(activity);
        AuditActivity.addEntryRow(activity, 8, "Dogs", "", 1);
        // Each addEntryRow adds one row and addDivider adds one view, giving three children; in a
        // row, children 1 and 2 hold the name and the count.
        assertEquals(3, activity.listContainer.getChildCount());
        ViewGroup row = (ViewGroup) activity.listContainer.getChildAt(0);
        assertEquals("Cats", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals("4", ((TextView) row.getChildAt(2)).getText().toString());
        // 目标页面的类名被隐藏，Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, row::performClick);

        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingListShowsTheEmptyTextWhenTheLoadFails() throws Exception {
        AuditActivity activity = openList();
        // No server answers, so the first load fails: the empty text is shown and the list stays
        // hidden.
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }

    @Test
    public void atTheTopOlderItemsLoadUntilFinished() throws Exception {
        AuditActivity activity = openList();
        addItems(activity, 3);
        // Clearing finished and scrolling to the top starts an older-page load, which shows the
        // footer and adds one header view.
        activity.finished = false;
        activity.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.footerLayout.getVisibility());
        assertEquals(1, activity.listView.getHeaderViewsCount());
        // 已到最早一页时不再加载（读不出的答复不结束翻页，停在顶部会一直重试）
        activity.finished = true;
        // When the failed load returns with finished set, the footer and the header are removed
        // and the three items are kept.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        assertEquals(View.GONE, activity.footerLayout.getVisibility());
        assertEquals(0, activity.listView.getHeaderViewsCount());
        assertEquals(3, activity.items.size());
        // Back at the top with finished set, no new load starts.
        activity.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loading);
    }

    @Test
    public void approveAfterItsDialog() throws Exception {
        AuditActivity activity = openList();
        addItems(activity, 1);
        activity.listView.getChildAt(0).findViewById(R.id.aWC2ab0KbO).performClick();
        // The dismiss button closes the dialog without sending anything, so no toast appears.
        dialogButtons().getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        activity.listView.getChildAt(0).findViewById(R.id.aWC2ab0KbO).performClick();
        // The confirm button closes the dialog and sends the request, whose failure later yields
        // the one toast.
        dialogButtons().getChildAt(1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 请求到不了服务器：答复读不出，提示且保留该行
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1, 10000);
        assertEquals(1, activity.items.size());

        // 审核通过后删去该行；列表空了显示空提示
        addItems(activity, 1);
        // Two items exist here (the kept one plus the one just added); each 200 answer removes
        // one, so the first call leaves 1 with the empty text still hidden.
        new AuditLoadCallback(activity, true, 0).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.items.size());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        // The second 200 answer removes the last item and shows the empty text.
        new AuditLoadCallback(activity, true, 0).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.items.isEmpty());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        // 其他答复提示其消息，条目不变
        addItems(activity, 1);
        // A non-200 answer is shown as a toast of its code, "403", and the item stays.
        new AuditLoadCallback(activity, false, 0).onSuccess("{\"\":403}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.items.size());
    }

    @Test
    public void rejectAsksForAReason() throws Exception {
        AuditActivity activity = openList();
        addItems(activity, 1);
        activity.listView.getChildAt(0).findViewById(R.id.afa5i).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reason EditText is child 1 of the layout that holds the buttons.
        EditText reason = (EditText) ((ViewGroup) dialogButtons().getParent()).getChildAt(1);
        // Confirming with an empty reason shows a toast and leaves the dialog open.
        dialogButtons().getChildAt(1).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());

        // A padded, non-blank reason is accepted: the dialog closes and the failed request adds a
        // second toast.
        reason.setText("  spam ");
        dialogButtons().getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
    }

    @Test
    public void rowOpensItsPostAndCloseFinishes() throws Exception {
        AuditActivity activity = openList();
        addItems(activity, 1);
        // Tapping a row tries to open the post and ends in NoClassDefFoundError in this
        // environment, which the test expects.
        assertThrows(NoClassDefFoundError.class, () -> activity.listView.getChildAt(0).performClick());
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
