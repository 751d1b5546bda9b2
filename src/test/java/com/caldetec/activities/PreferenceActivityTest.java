/*
 * Checks that PreferenceActivity cannot be created: building its layout fails inside SwitchButton.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.caldetec.views.SwitchButton;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    @Test
    public void itsSwitchesCannotBeBuiltWhileTheirColoursAreHidden() {
        // SwitchButton parses its track colours from hidden strings (""), which Color.parseColor refuses,
        // so the screen's layout stops at its first switch.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(PreferenceActivity.class).setup());
        // Robolectric wraps the layout failure in several layers, so the loop walks down to the
        // innermost cause.
        Throwable root = e;
        while (root.getCause() != null) root = root.getCause();
        assertTrue(root instanceof StringIndexOutOfBoundsException);
        // A SwitchButton frame in the root's stack ties the failure to the switch itself, not to
        // other parts of the layout.
        assertTrue(Arrays.stream(root.getStackTrace())
                .anyMatch(frame -> frame.getClassName().equals(SwitchButton.class.getName())));
    }
}
