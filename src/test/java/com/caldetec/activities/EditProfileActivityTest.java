package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void withoutAnAccountItSaysSoAndCloses() {
        // a screen that finishes in onCreate gets no onResume on a device; setup() would still call it
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).create().get();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.isFinishing());
    }
}
