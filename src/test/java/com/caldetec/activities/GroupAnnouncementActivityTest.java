/*
 * Tests for GroupAnnouncementActivity. They cover loading on open with the group id from the
 * intent, reloading after a successful result, answers passed to GroupAnnouncementCallback2, and
 * row binding and clicks through the adapter. The view ga_ll_skeleton acts as the loading sign: it
 * is shown while a request runs and gone once the request ends, so tests wait for it to disappear
 * before acting. Toast counts track how many loads ended with a message.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.model.Article;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupAnnouncementActivityTest {

    private GroupAnnouncementActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAnnouncementActivity.class)
                .putExtra(GroupAnnouncementActivity.EXTRA_GROUP_ID, 42);
        return Robolectric.buildActivity(GroupAnnouncementActivity.class, intent).setup().get();
    }

    private static View skeleton(Activity activity) {
        return activity.findViewById(R.id.ga_ll_skeleton);
    }

    @Test
    public void loadsOnOpenAndAgainAfterANewOne() {
        GroupAnnouncementActivity activity = open();
        assertEquals(42, activity.groupId);
        // 请求未到服务器：解析失败，隐藏骨架并提示
        TestSupport.idleUntil(() -> skeleton(activity).getVisibility() == View.GONE, 10000);
        assertEquals(1, ShadowToast.shownToastCount());

        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.ga_btn_edit).performClick());
        // A result with request code 301 and RESULT_CANCELED leaves the skeleton hidden, so no
        // reload happens. RESULT_OK shows the skeleton at once and starts a new load, which ends
        // with a second toast.
        activity.onActivityResult(301, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, skeleton(activity).getVisibility());
        activity.onActivityResult(301, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, skeleton(activity).getVisibility());
        TestSupport.idleUntil(() -> skeleton(activity).getVisibility() == View.GONE, 10000);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void answersOfTheServer() {
        GroupAnnouncementActivity activity = open();
        TestSupport.idleUntil(() -> skeleton(activity).getVisibility() == View.GONE, 10000);
        // An answer holding 500 is shown as the toast "500". A failure then adds a third toast
        // (one from opening, one per call) and leaves the skeleton hidden.
        new GroupAnnouncementCallback2(activity).onSuccess("{\"\":500}");
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        new GroupAnnouncementCallback2(activity).onFailure("timeout");
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(View.GONE, skeleton(activity).getVisibility());
    }

    @Test
    public void rowsShowAnnouncementsAndOpenThemAndBackCloses() {
        GroupAnnouncementActivity activity = open();
        TestSupport.idleUntil(() -> skeleton(activity).getVisibility() == View.GONE, 10000);
        Article first = new Article();
        first.link = "Meet at nine";
        first.title = "alice";
        Article second = new Article();
        second.link = "Bring water";
        // The asserts below show a row binding link to aiseD and title to anqdgxbohu. The second
        // entry leaves title unset.
        activity.adapter.setEntries(Arrays.asList(first, second));
        ListView list = activity.findViewById(R.id.ga_lv_list);
        // Idling lets the ListView lay out rows for the new entries, so that getChildAt(0) returns
        // a row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Meet at nine", ((TextView) row.findViewById(R.id.aiseD)).getText().toString());
        assertEquals("alice", ((TextView) row.findViewById(R.id.anqdgxbohu)).getText().toString());
        // 详情页类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> list.performItemClick(row, 0, 0));
        // The failed item click leaves the activity open; only the back button finishes it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ga_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
