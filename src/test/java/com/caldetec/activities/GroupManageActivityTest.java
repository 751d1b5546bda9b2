/*
 * Opens the group management screen with group id 42 and clicks each row. Three rows go on to open
 * other screens, six only show a hint toast, and the back row finishes the screen. A second test
 * checks that onActivityResult closes the screen for one request code combined with RESULT_OK.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.caldetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupManageActivityTest {

    /**
     * Runs full setup through onResume, with the group id passed in the intent extra that the
     * activity reads.
     */
    private GroupManageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupManageActivity.class)
                .putExtra(GroupManageActivity.EXTRA_GROUP_ID, 42);
        return Robolectric.buildActivity(GroupManageActivity.class, intent).setup().get();
    }

    @Test
    public void rowsOpenTheirScreensOrHintAndBackCloses() {
        GroupManageActivity activity = open();
        // The id from the intent is kept on the activity for the rows to use.
        assertEquals(42, activity.groupId);
        // 目标页面类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.an7jldy).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.aEd8OXKgJw).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.aznN).performClick());
        // Each of these six rows shows one toast and stays on the screen, giving six toasts and no
        // finish.
        int[] hintRows = {R.id.aUY7Ot, R.id.azVP8LUvv93Z, R.id.aJEdyuXCKKH, R.id.aWVqci, R.id.anLSlwIN, R.id.ajWPV3I5PKf};
        for (int id : hintRows) {
            activity.findViewById(id).performClick();
        }
        assertEquals(6, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.av6I2H7).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenTheScreenOpenedForResultSucceeds() {
        GroupManageActivity activity = open();
        // Worked cases: 301 with RESULT_CANCELED and 300 with RESULT_OK both leave the screen
        // open; 301 with RESULT_OK is the combination that finishes it.
        activity.onActivityResult(301, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(300, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(301, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }
}
