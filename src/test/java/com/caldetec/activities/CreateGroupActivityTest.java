/*
 * Robolectric tests drive the member picker for a new group through its slide-in sheet, the three
 * ways to close it, debounced search with paging, row selection and the result returned by the
 * next screen. Each test starts from open(), which sets the activity up and waits until the first
 * search has ended. withRows then puts fake candidates straight into the activity's items list and
 * adapter, so later steps have rows to click or scroll. The tests read and write the activity's
 * fields directly and move time forward with the main looper's shadow, so animations and delayed
 * searches can finish.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    /** 打开选人页，等首次搜索回来（隐藏的地址请求不出去，解析失败后显示空列表） */
    private static CreateGroupActivity open() {
        // setup() runs the full create, start and resume path, so the sheet animation and the
        // first search have both begun before the wait below.
        CreateGroupActivity activity = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        // The wait is bounded by 10000, so a search that never clears the loading flag does not
        // hang the test.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return activity;
    }

    /** 模拟已加载的 n 个候选人 */
    private static ListView withRows(CreateGroupActivity activity, int n) {
        // Rows get ids 1 to n in order, so row index i holds id i + 1. With n = 3, clicking row 2
        // selects id 3.
        for (int i = 1; i <= n; i++) activity.items.add(new MemberItem(i, "user" + i, ""));
        // Without hasMore set, scrolling to the last row would never ask for another page.
        activity.hasMore = true;
        activity.adapter.notifyDataSetChanged();
        // Adding to items does not switch between the list and the empty view, so that switch is
        // requested here.
        CreateGroupActivity.updateEmptyView(activity);
        ListView list = activity.findViewById(R.id.aFQDf);
        // Idling lets the ListView lay out its children, so getChildAt returns real rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Sends one down, one move and one up, 200 ms apart, at x 100. The gesture starts at y 20 and
     * ends dy pixels lower.
     */
    private static void drag(View sheet, float dy) {
        long t = SystemClock.uptimeMillis();
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 20 + dy, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
    }

    @Test
    public void sheetSlidesInAndTheFirstSearchEndsEmpty() {
        CreateGroupActivity activity = open();
        // 300 ms covers the slide-in, after which the overlay is fully opaque and the sheet rests
        // at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, activity.overlay.getAlpha(), 0.001f);
        assertEquals(0f, activity.sheetLayout.getTranslationY(), 0.001f);
        // The first search cannot succeed, so paging is switched off and its failure shows a
        // toast.
        assertFalse(activity.hasMore);
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }

    @Test
    public void overlayBackAndDragEachCloseTheSheet() {
        CreateGroupActivity byOverlay = open();
        // The click only starts the close animation. The activity finishes when the animation
        // ends, so it is not finishing yet.
        byOverlay.overlay.performClick();
        assertFalse(byOverlay.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(byOverlay.isFinishing());

        CreateGroupActivity byBack = open();
        byBack.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(byBack.isFinishing());

        CreateGroupActivity byDrag = open();
        // 30 pixels is short of the closing distance.
        drag(byDrag.sheetLayout, 30);
        // 拖得太少：回弹，不关闭
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(byDrag.isFinishing());
        assertEquals(0f, byDrag.sheetLayout.getTranslationY(), 0.001f);
        // 回弹中再次按住拖动：回弹停下，面板跟着手指
        View sheet = byDrag.sheetLayout;
        drag(sheet, 30);
        long t = SystemClock.uptimeMillis();
        // No looper time has passed since the drag just above, so the spring-back has not moved
        // the sheet from 30. This down stops the spring-back, and the move is 40 pixels further
        // down.
        sheet.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 400, MotionEvent.ACTION_DOWN, 100, 20, 0));
        sheet.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 500, MotionEvent.ACTION_MOVE, 100, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 30 + 40 = 70. The finger is still down, so idling 300 ms leaves the sheet there.
        assertEquals(70f, sheet.getTranslationY(), 0.001f);
        sheet.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 700, MotionEvent.ACTION_UP, 100, 60, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Dragging half the sheet height passes the closing distance. The overlay fades with the
        // offset, so it is already under 0.6 before the close animation runs.
        drag(byDrag.sheetLayout, byDrag.sheetLayout.getHeight() / 2f);
        assertTrue(byDrag.overlay.getAlpha() < 0.6f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(byDrag.isFinishing());
    }

    @Test
    public void typingSearchesOnceAfterAPauseAndScrollingLoadsTheNextPage() {
        CreateGroupActivity activity = open();
        EditText input = activity.findViewById(R.id.aQzCUuiLf1);
        // Three edits in quick succession should lead to only one search, for the last text.
        input.setText("c");
        input.setText("ca");
        input.setText(" cat ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After 300 ms the debounce has not fired, yet after 400 ms in total it has. The delay
        // therefore lies in that range, and the keyword is stored trimmed.
        assertEquals("", activity.keyword);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("cat", activity.keyword);
        // 这次搜索未回来时又改了关键词：它迟到的失败不再提示
        MemberListCallback earlier = activity.loadCallback;
        input.setText("dog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("dog", activity.keyword);
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        int toasts = ShadowToast.shownToastCount();
        earlier.onFailure("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // 30 rows with hasMore set. Selecting the last one makes the list ask for page 2.
        ListView list = withRows(activity, 30);
        list.setSelection(29);
        // 第 2 页的结果回来才会把 page 记成 2
        TestSupport.idleUntil(() -> activity.page == 2 && !activity.loading, 10000);
        // The footer is the list's last child, and it is hidden once loading stops.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(View.GONE, footer.getVisibility());
        // 下一页失败：不再翻页，已有的行还在
        assertFalse(activity.hasMore);
        // The 30 injected rows survive the failed page.
        assertEquals(30, activity.adapter.getCount());
    }

    @Test
    public void rowsToggleAndNextNeedsTwoMembers() {
        CreateGroupActivity activity = open();
        ListView list = withRows(activity, 3);
        TextView next = activity.findViewById(R.id.aa2iKWFSAU);
        // With nothing selected, the next button shows no count.
        assertEquals("", next.getText().toString());

        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", next.getText().toString());
        // One member gives the grey 0xFFBBBBBB text, and the row's check mark becomes visible.
        assertEquals(0xFFBBBBBB, next.getCurrentTextColor());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.aRpU_G).getVisibility());

        int toasts = ShadowToast.shownToastCount();
        // One member is not enough: a toast appears and no activity is started.
        next.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", next.getText().toString());
        // Two members turn the text white, 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, next.getCurrentTextColor());
        // 够两人：去资料页，其类名被隐藏
        assertThrows(NoClassDefFoundError.class, next::performClick);

        // Clicking row 0 again drops id 1, so only id 3 remains and its count is 1.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", next.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.aRpU_G).getVisibility());
        assertTrue(activity.selectedIds.contains(3));

        // 资料页建群成功返回后，选人页一并关闭
        activity.onActivityResult(201, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintShowsItsMessage() {
        CreateGroupActivity activity = open();
        int toasts = ShadowToast.shownToastCount();
        // The hint shows exactly one toast.
        activity.findViewById(R.id.adDt).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
