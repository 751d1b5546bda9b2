/*
 * Robolectric tests show that three kinds of rejected nickname each give a toast without disabling
 * save. A success answer re-enables save and stores the nickname through Preferences.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditNicknameActivityTest {

    /**
     * The application context is the store that the activity's saved nickname is read back from.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void saveChecksTheNameAndStoresWhatTheServerAccepts() {
        EditNicknameActivity activity = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.aJBDT_EC0qC);
        TextView save = activity.findViewById(R.id.apTmaEmlXRcM);
        // empty, longer than 16, and (the pattern being hidden, so empty here) any other name: each a toast, no request
        String[] names = {"  ", "abcdefghijklmnopq", "nick"};
        // Each failed check adds exactly one toast, i + 1 in total. Save stays enabled, so no
        // request was started.
        for (int i = 0; i < names.length; i++) {
            input.setText(names[i]);
            save.performClick();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertTrue(save.isEnabled());
        }

        // Save is disabled first, so the assertion shows it is the callback that turns it back on.
        save.setEnabled(false);
        new EditNicknameCallback(activity, "nick").onSuccess("{\"\":200}");
        assertTrue(save.isEnabled());
        // The accepted nickname is read back from Preferences.
        assertEquals("nick", Preferences.getString2(app, "", ""));
    }

    @Test
    public void closeFinishes() {
        EditNicknameActivity activity = Robolectric.buildActivity(EditNicknameActivity.class).setup().get();
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
