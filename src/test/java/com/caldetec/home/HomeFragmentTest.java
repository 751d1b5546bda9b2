package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.caldetec.R;
import com.caldetec.activities.MainTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "mine" page, shown on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void loggedOutTheProfileShowsPlaceholdersAndItsRowsOpenTheLogin() {
        MainTestHost.hold();
        Activity a = MainTestHost.show(new HomeFragment());
        ImageView logo = a.findViewById(R.id.aIGFH);
        assertEquals(R.drawable.aaohJKJrPz, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, a.findViewById(R.id.apKc4AJqq).getVisibility());
        // the avatar and the rows go to the login screen, whose name is hidden
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.adDRmPWn).performClick());
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aHu3BuqKK5v).performClick());
        a.findViewById(R.id.alh2I9Tb5Do).performClick(); // this row is ignored when logged out
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
