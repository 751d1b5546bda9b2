/*
 * Robolectric tests build the profile editor with create() only. With no saved account it shows a
 * toast and finishes. The second test gives the activity its four row views by hand, then runs the
 * region and birthday callbacks to check that each writes only its own row.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldetec.R;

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

    @Test
    public void aSavedRegionAndBirthdayLandInTheirOwnRows() {
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).create().get();
        // The row views are assigned to the activity's fields here, so the callbacks have views to
        // write into.
        activity.nicknameText = activity.findViewById(R.id.tv_nickname);
        activity.regionText = activity.findViewById(R.id.tv_region);
        activity.genderText = activity.findViewById(R.id.tv_gender);
        activity.birthdayText = activity.findViewById(R.id.tv_birthday);
        // Nickname and gender are recorded before the callbacks so they can be shown unchanged
        // afterwards.
        String nickname = activity.nicknameText.getText().toString();
        String gender = activity.genderText.getText().toString();

        new RegionUpdateCallback(activity, "Hangzhou").onSuccess("{\"\":200}");
        assertEquals("Hangzhou", activity.regionText.getText().toString());
        new BirthdayUpdateCallback(activity, "2000-01-02", 1).onSuccess("{\"\":200}");
        assertEquals("2000-01-02", activity.birthdayText.getText().toString());
        // The birthday update leaves the region set just before untouched.
        assertEquals("Hangzhou", activity.regionText.getText().toString());
        assertEquals(nickname, activity.nicknameText.getText().toString());
        assertEquals(gender, activity.genderText.getText().toString());
    }
}
