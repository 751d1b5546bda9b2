/*
 * Robolectric tests cover the fans list: the first page loads on open, search works from the
 * button and from the keyboard, a stale answer is dropped after a new search, scrolling pages, a
 * row has a follow button, and rows and close respond to clicks. open() waits until the empty view
 * shows, which happens once the first load ends with no rows. withRows puts 30 JSON rows straight
 * into fansList and the adapter.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FansListActivityTest {

    private FansListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansListActivity.class);
        FansListActivity activity = Robolectric.buildActivity(FansListActivity.class, intent).setup().get();
        // The first load ends without rows, so the empty view becomes visible.
        TestSupport.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    /** 模拟已加载的若干行（隐藏键为空串） */
    private static ListView withRows(FansListActivity activity) throws Exception {
        for (int i = 1; i <= 30; i++) {
            // Each row holds its own number, 1 to 30, so the row at index 1 shows 2.
            activity.fansList.add(new JSONObject().put("", i));
        }
        activity.adapter.notifyDataSetChanged();
        ListView list = activity.findViewById(R.id.aztd);
        // The list is moved to the top and the test waits for any running load to end, so later
        // steps begin with no request in flight.
        list.setSelection(0);
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return list;
    }

    @Test
    public void firstPageLoadsOnOpenAndEndsWithEmptyText() {
        FansListActivity activity = open();
        TextView empty = activity.findViewById(R.id.aG3mhY2);
        assertEquals("", empty.getText().toString());
        assertEquals(0, activity.adapter.getCount());
        // A failed first load leaves page at 1.
        assertEquals(1, activity.page);
    }

    @Test
    public void searchByButtonAndByImeReloadsWithTheTrimmedKeyword() {
        FansListActivity activity = open();
        EditText input = activity.findViewById(R.id.aC6c4g1MgUW);
        TextView empty = activity.findViewById(R.id.aG3mhY2);

        input.setText("  ann ");
        // The button search trims the keyword. The empty view hides while the request runs, then
        // shows the keyword when it ends empty.
        activity.findViewById(R.id.aOnU6l).performClick();
        assertEquals("ann", activity.keyword);
        assertEquals(View.GONE, empty.getVisibility());
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals("ann", empty.getText().toString());

        input.setText("bob");
        // IME_ACTION_DONE is ignored. Only IME_ACTION_SEARCH starts a new search.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("ann", activity.keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.GONE, empty.getVisibility());
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals("bob", empty.getText().toString());
    }

    @Test
    public void aNewSearchDropsTheAnswerToTheRequestBeforeIt() {
        FansListActivity activity = open();
        // Starts a load by hand to capture its callback before the search replaces it.
        FansListActivity.loadMoreIfNeeded(activity);
        FansListLoadCallback earlier = activity.loadCallback;
        activity.searchInput.setText("ann");
        activity.findViewById(R.id.aOnU6l).performClick();
        int shown = ShadowToast.shownToastCount();
        // 先前的请求此时才失败：不提示，也不结束新的搜索
        earlier.onFailure("timeout");
        TestSupport.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals("ann", activity.emptyView.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        FansListActivity activity = open();
        ListView list = withRows(activity);
        // Selecting the last row starts the next page, sets loading and shows the footer.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
    }

    @Test
    public void followButtonOnARowAsksTheServerAndShowsItsAnswer() throws Exception {
        FansListActivity activity = open();
        ListView list = withRows(activity);
        View row = list.getChildAt(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_user_id)).getText().toString());
        // The follow click sends a request. Toasts are then reset so the following counts start
        // from zero.
        row.findViewById(R.id.tv_follow).performClick();
        ShadowToast.reset();

        // 服务器拒绝时提示其消息
        new FansFollowCallback(activity, 1).onSuccess("{\"\":\"403\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        new FansFollowCallback(activity, 1).onFailure("x");
        // A failed follow request adds a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void rowOpensTheUserAndCloseFinishes() throws Exception {
        FansListActivity activity = open();
        ListView list = withRows(activity);
        // 目标页面类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> list.getChildAt(0).performClick());
        // The close button finishes the screen.
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
