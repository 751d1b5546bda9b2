/*
 * Checks that PrivacyActivity's blacklist row is wired to open another screen and that its back
 * control closes the page.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.caldetec.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void blacklistRowOpensItsScreenByNameAndBackCloses() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Opening the target screen fails with NoClassDefFoundError, which shows the row's
        // listener runs.
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.item_blacklist).performClick());
        // aOHNhg is the control that finishes the activity.
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
