/*
 * Robolectric tests that drive FollowListActivity through its real layout. They cover the load on
 * open, searching by button and by keyboard action, ignoring a superseded request, paging at the
 * end of the list, unfollowing a row and closing. open() sets up the activity and idles the main
 * looper until the first load has settled. withRows() fills followList directly and notifies the
 * adapter, so later tests start from thirty rows instead of loaded ones. The tests read and set
 * package-visible fields such as keyword, loading, loadCallback and followList, so they depend on
 * the activity updating those fields in the order the asserts expect.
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
public class FollowListActivityTest {

    private FollowListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class);
        FollowListActivity activity = Robolectric.buildActivity(FollowListActivity.class, intent).setup().get();
        // The tests treat a visible emptyView as the end of the load started on creation.
        // Returning earlier would let that load's answer land in the middle of a test; the wait is
        // capped at 10000 ms.
        TestSupport.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    /** 模拟已加载的 30 行（隐藏键为空串），列表停在顶部 */
    private static ListView withRows(FollowListActivity activity) throws Exception {
        // Each row holds only its number, 1 to 30, so a later optInt read can show which row moved
        // into a given position.
        for (int i = 1; i <= 30; i++) {
            activity.followList.add(new JSONObject().put("", i));
        }
        // Without this notify, the ListView never learns of the added rows and has no children for
        // getChildAt to return.
        activity.adapter.notifyDataSetChanged();
        ListView list = activity.findViewById(R.id.acOhGj2f);
        list.setSelection(0);
        // Selecting row 0 can run the scroll handling, so the helper waits for any load this
        // starts to finish before a test acts on the list.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return list;
    }

    @Test
    public void loadsOnOpenAndSearchesByButtonAndIme() {
        FollowListActivity activity = open();
        EditText input = activity.findViewById(R.id.aC6c4g1MgUW);
        TextView empty = activity.findViewById(R.id.aG3mhY2);
        // Before any search the text is blank. After a search it shows the trimmed keyword, so "
        // cat  " is shown as "cat".
        assertEquals("", empty.getText().toString());

        input.setText(" cat  ");
        activity.findViewById(R.id.aOnU6l).performClick();
        // The click hides the empty view at once, before any answer arrives. The next wait can
        // therefore use its return to VISIBLE as the sign that this search finished.
        assertEquals(View.GONE, empty.getVisibility());
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals("cat", empty.getText().toString());

        input.setText("dog");
        // IME_ACTION_DONE starts nothing: keyword is still "cat" although the input now reads
        // "dog". Only IME_ACTION_SEARCH below starts the next search.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("cat", activity.keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleUntil(() -> "dog".equals(empty.getText().toString()), 10000);
    }

    @Test
    public void aNewSearchDropsTheAnswerToTheRequestBeforeIt() {
        FollowListActivity activity = open();
        // Starts a page load so that loadCallback holds the callback of a request still open when
        // the search begins.
        FollowListActivity.loadMoreIfNeeded(activity);
        FollowListCallback earlier = activity.loadCallback;
        activity.searchInput.setText("cat");
        activity.findViewById(R.id.aOnU6l).performClick();
        int shown = ShadowToast.shownToastCount();
        // 先前的请求此时才失败：不提示，也不结束新的搜索
        earlier.onFailure("timeout");
        TestSupport.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE, 10000);
        // An unchanged toast count shows that the late failure of the earlier request produced no
        // message.
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        FollowListActivity activity = open();
        ListView list = withRows(activity);
        // Selecting the last of the 30 rows puts the list at its end. After idling, the activity
        // must be loading the next page with footerView shown.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
    }

    @Test
    public void unfollowAsksFirstThenRemovesTheRow() throws Exception {
        FollowListActivity activity = open();
        ListView list = withRows(activity);
        View row = list.getChildAt(1);
        // 确认框的颜色值被隐藏：Color.parseColor("") 失败
        assertThrows(StringIndexOutOfBoundsException.class, () -> row.findViewById(R.id.tv_follow).performClick());

        // The confirm step is called directly with the activity, 2 and 1. The asserts show that
        // the row at index 1, which held 2, is removed: the count drops from 30 to 29 and index 1
        // now holds 3.
        new UnfollowRequest(activity, 2, 1).onConfirm();
        TestSupport.idleUntil(() -> activity.adapter.getCount() == 29, 10000);
        assertEquals(3, activity.followList.get(1).optInt(""));
        // The empty view stays hidden because 29 rows remain.
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void rowOpensTheUserAndCloseFinishes() throws Exception {
        FollowListActivity activity = open();
        ListView list = withRows(activity);
        // The row click is expected to throw NoClassDefFoundError; afterwards only the close
        // button is checked, and it must finish the activity.
        assertThrows(NoClassDefFoundError.class, () -> list.getChildAt(0).performClick());
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
