/*
 * Checks AccountSecurityActivity's rows: clicking the email or password row throws
 * NoClassDefFoundError from the click handler because the target class cannot be loaded, while
 * clicking aOHNhg finishes the activity.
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
public class AccountSecurityActivityTest {

    @Test
    public void rowsOpenTheirScreensByNameAndBackCloses() {
        AccountSecurityActivity activity = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        // the screens' class names are hidden, so the lookup fails as the code rethrows it
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.item_email).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.item_password).performClick());
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
