/*
 * Tests ChangePasswordActivity, which finishes with a toast when no account is saved and otherwise
 * shows the saved email. openSignedIn stores one preference value before the activity is built.
 * The tests cover the send-code button's request and countdown, the field checks made before
 * submitting, the eye toggle and closing.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ChangePasswordActivity open() {
        return Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private ChangePasswordActivity openSignedIn() {
        // every preference key is hidden (""), so the account and the email share one value
        Preferences.putString2(RuntimeEnvironment.getApplication(), "", "bob@example.org");
        return open();
    }

    @Test
    public void needsAnAccountAndShowsTheEmail() {
        // Without a saved value the activity finishes during create and shows exactly one toast.
        ChangePasswordActivity guest = open();
        assertTrue(guest.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());

        ChangePasswordActivity activity = openSignedIn();
        assertEquals("bob@example.org", ((TextView) activity.findViewById(R.id.aR2MKb6gA5Mm)).getText().toString());
    }

    @Test
    public void sendCodeThenCountDown() {
        ChangePasswordActivity activity = openSignedIn();
        // While the code request runs, codeRequesting is set and the button is disabled; the
        // request fails, so the button is enabled again and the flag is cleared.
        activity.sendCodeButton.performClick();
        assertTrue(activity.codeRequesting);
        assertFalse(activity.sendCodeButton.isEnabled());
        TestSupport.idleUntil(() -> activity.sendCodeButton.isEnabled(), 10000);
        assertFalse(activity.codeRequesting);

        // A 200 answer starts the countdown: after 1 s the button reads 199, and after 200 s more
        // it is enabled again with codeRequesting still false.
        new ChangePasswordResponseCallback(activity).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("199", activity.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertTrue(activity.sendCodeButton.isEnabled());
        assertFalse(activity.codeRequesting);
    }

    @Test
    public void changeChecksEachFieldThenSubmits() {
        ChangePasswordActivity activity = openSignedIn();
        // Three submits are refused, each with one toast and with the button left enabled: all
        // fields empty, then a five-character new password, then the new and confirm fields
        // differing.
        activity.submitButton.performClick();
        activity.oldPassword.setText("1234");
        activity.newPassword.setText("12345");
        activity.confirmPassword.setText("12345");
        activity.submitButton.performClick();
        activity.newPassword.setText("123456");
        activity.submitButton.performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(activity.submitButton.isEnabled());

        // With both fields at 123456 the form is sent, and the button stays disabled until the
        // failed request returns with a fourth toast.
        activity.confirmPassword.setText("123456");
        activity.submitButton.performClick();
        assertFalse(activity.submitButton.isEnabled());
        TestSupport.idleUntil(() -> activity.submitButton.isEnabled(), 10000);
        assertEquals(4, ShadowToast.shownToastCount());

        // A 200 answer to the change finishes the activity.
        new PasswordChangeCallback(activity).onSuccess("{\"\":200}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eyeShowsBothPasswordsAndBackCloses() {
        ChangePasswordActivity activity = openSignedIn();
        // One tap on the eye makes both the new and the confirm field show their text.
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.newPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(activity.confirmPassword.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
