/*
 * Checks the group personalization screen: two rows only show hint toasts, and the back row
 * finishes the activity.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caldetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupPersonalizeManageActivityTest {

    @Test
    public void rowsHintAndBackCloses() {
        GroupPersonalizeManageActivity activity =
                Robolectric.buildActivity(GroupPersonalizeManageActivity.class).setup().get();
        activity.findViewById(R.id.ardcS).performClick();
        activity.findViewById(R.id.adnH).performClick();
        // Each hint row adds one toast, and neither row closes the screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // The back row is what finishes the activity.
        activity.findViewById(R.id.aFQGp).performClick();
        assertTrue(activity.isFinishing());
    }
}
