/*
 * Robolectric tests cover the signature editor: it is prefilled from Preferences, rejects text
 * over 100 characters, and disables submit while a request runs. A success callback stores the new
 * signature and closes the screen.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditSignatureActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void savesTheSignatureUpToAHundredCharacters() {
        // Seeds the stored value, so the input opens prefilled.
        Preferences.putString2(app, "", "old words");
        EditSignatureActivity activity = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_signature);
        TextView submit = activity.findViewById(R.id.btn_submit);
        assertEquals("old words", input.getText().toString());

        // 101 characters is one over the limit: a toast, and submit stays enabled.
        input.setText(new String(new char[101]).replace('\0', 'a'));
        submit.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(submit.isEnabled());

        // 100 characters is accepted, so submit is disabled while the request runs.
        input.setText(new String(new char[100]).replace('\0', 'a'));
        submit.performClick();
        assertFalse(submit.isEnabled());
        // The request fails: submit is enabled again, a second toast appears and the screen stays
        // open.
        TestSupport.idleUntil(submit::isEnabled, 10000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // the server accepts it: saved and closed
        new EditSignatureCallback(activity, "new words").onSuccess("{\"\":200}");
        assertEquals("new words", Preferences.getString2(app, "", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backCloses() {
        EditSignatureActivity activity = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        // The back button finishes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
