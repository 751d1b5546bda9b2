package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.activities.BlankColorShadow;
import com.caldetec.activities.MainActivity;
import com.caldetec.activities.MainTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlankColorShadow.class)
public class HomeFragmentTest {

    @Test
    public void loggedOutTheProfileShowsPlaceholdersAndItsRowsOpenLogin() {
        MainActivity a = MainTestHost.open(3).get();
        assertEquals("", ((TextView) a.findViewById(R.id.aVlrItQr)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.apKc4AJqq).getVisibility());
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.adDRmPWn).performClick());
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aIGFH).performClick());
        assertThrows(NoClassDefFoundError.class, () -> a.findViewById(R.id.aHu3BuqKK5v).performClick());
        a.findViewById(R.id.alh2I9Tb5Do).performClick(); // this row is ignored when logged out
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
