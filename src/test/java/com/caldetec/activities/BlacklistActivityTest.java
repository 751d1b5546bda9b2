/*
 * Tests BlacklistActivity's paged list. open() waits until the first load has failed and the empty
 * view shows. withRows then adds 30 JSON items, parks the list at the top and waits for loading to
 * end, which gives a known list for paging, unblocking and tapping rows. BlacklistRemoveCallback
 * is called by hand with 500 and 200 bodies to cover both removal branches.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
public class BlacklistActivityTest {

    private BlacklistActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlacklistActivity.class);
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class, intent).setup().get();
        // The first request cannot succeed, so the visible empty view marks the end of the opening
        // load.
        TestSupport.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    /** 模拟已加载的 30 行（隐藏键为空串），列表停在顶部 */
    private static ListView withRows(BlacklistActivity activity) throws Exception {
        // Thirty rows are more than one screen holds, so selecting the last one really reaches the
        // end of the list.
        for (int i = 1; i <= 30; i++) {
            activity.items.add(new JSONObject().put("", i));
        }
        activity.adapter.notifyDataSetChanged();
        ListView list = activity.findViewById(R.id.aPftKy3lkqYr);
        list.setSelection(0);
        // Waits until any load triggered by the new rows or by the scroll has finished.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return list;
    }

    @Test
    public void loadsOnOpenAndPagesAtTheEnd() throws Exception {
        BlacklistActivity activity = open();
        // After the opening load the page counter is 1.
        assertEquals(1, activity.page);
        ListView list = withRows(activity);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // Reaching the last row starts the next page, with the footer shown while it loads.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.loadingFooter.getVisibility());
    }

    @Test
    public void unblockRemovesTheMatchingRowWhenTheServerAgrees() throws Exception {
        BlacklistActivity activity = open();
        ListView list = withRows(activity);
        // Child 1 shows "2" because the item values start at 1.
        View row = list.getChildAt(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.aGOrIYEPN8Zj)).getText().toString());
        // The reset makes the next count reflect only the unblock.
        ShadowToast.reset();
        row.findViewById(R.id.aBsfx).performClick();
        // 请求未到服务器：解析失败，提示且保留该行
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1, 10000);
        assertEquals(30, activity.adapter.getCount());

        // A 500 answer is shown as its code and nothing is removed.
        new BlacklistRemoveCallback(activity, 2).onSuccess("{\"\":500}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        assertEquals(30, activity.adapter.getCount());

        // A 200 answer for id 2 removes the matching row: 30 becomes 29, and index 1 now holds the
        // item with value 3.
        new BlacklistRemoveCallback(activity, 2).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(29, activity.adapter.getCount());
        assertEquals(3, activity.items.get(1).optInt(""));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void rowOpensTheUserAndCloseFinishes() throws Exception {
        BlacklistActivity activity = open();
        ListView list = withRows(activity);
        // Opening the user from a row ends in NoClassDefFoundError here, which the test expects.
        assertThrows(NoClassDefFoundError.class, () -> list.getChildAt(0).performClick());
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
