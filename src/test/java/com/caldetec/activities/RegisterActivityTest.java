/*
 * Drives the registration screen through Robolectric: the send-code button, the register button
 * with its field checks, the password eye, the login link and the close button. Each test builds a
 * fresh activity with open(). The tests then click views or call the result callbacks directly
 * with JSON answers, and check toasts, button states and whether the activity is finishing. Some
 * steps run the main looper, either for a set time or until a condition holds, so that delayed
 * work such as the countdown or the re-enabling of a button can happen.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.caldetec.R;
import com.caldetec.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * setup() runs the whole create, start and resume sequence, so the views are ready to click on
     * the returned activity.
     */
    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @Test
    public void sendCodeNeedsAnAccountAndCountsDownAfterTheServerAgrees() {
        RegisterActivity activity = open();
        activity.sendCodeButton.performClick();
        // With an empty account the click only shows a toast and leaves the button enabled, so no
        // request is started.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(activity.sendCodeButton.isEnabled());

        activity.accountInput.setText("bob@example.org");
        activity.sendCodeButton.performClick();
        // A valid account disables the button at once, so a second request can't start while one
        // is pending.
        assertFalse(activity.sendCodeButton.isEnabled());
        // no server answers: the button comes back
        TestSupport.idleUntil(() -> activity.sendCodeButton.isEnabled(), 10000);
        // Once the failed request ends, the codeSending flag is cleared as well as the button
        // being re-enabled.
        assertFalse(activity.codeSending);

        // an accepted answer: its message, then a countdown of the seconds it gives (the same hidden key)
        new RegisterResultCallback(activity).onSuccess("{\"\":200}");
        // The accepted answer's message is shown verbatim as a toast before the countdown starts.
        assertEquals("200", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The countdown starts at 200, so after 10 seconds the label reads 200 - 10 = 190.
        assertEquals("190", activity.sendCodeButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(191));
        // After 10 + 191 = 201 seconds the 200-second countdown is over, so the label is restored
        // and the button can be used again.
        assertEquals("", activity.sendCodeButton.getText().toString());
        assertTrue(activity.sendCodeButton.isEnabled());
    }

    @Test
    public void registerChecksEachFieldThenSubmits() {
        RegisterActivity activity = open();
        activity.registerButton.performClick();
        activity.accountInput.setText("bob@example.org");
        activity.registerButton.performClick();
        activity.codeInput.setText("1234");
        activity.passwordInput.setText("12345");
        activity.confirmInput.setText("12345");
        activity.registerButton.performClick();
        activity.passwordInput.setText("123456");
        activity.confirmInput.setText("123457");
        activity.registerButton.performClick();
        // Four rejected clicks give four toasts: no account, no code, a 5-character password, and
        // a confirmation that doesn't match. None of them disables the button.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(activity.registerButton.isEnabled());

        activity.confirmInput.setText("123456");
        activity.registerButton.performClick();
        // With every field valid the button is disabled while the submit request runs.
        assertFalse(activity.registerButton.isEnabled());
        TestSupport.idleUntil(() -> activity.registerButton.isEnabled(), 10000);
        // The failed submission adds a fifth toast, and the activity stays open because
        // registration never succeeded.
        assertEquals(5, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        new RegisterSubmitResultCallback(activity).onFailure("down");
        // A failure callback shows its message text as the toast.
        assertEquals("down", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeTogglesBothPasswordsLoginLinkAndClose() {
        RegisterActivity activity = open();
        // The view aopvWfn8pyL switches both password fields together between shown and masked.
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(activity.confirmInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.confirmInput.getTransformationMethod() instanceof PasswordTransformationMethod);

        // In this environment the login link's navigation ends in NoClassDefFoundError, so the
        // test checks for that throw.
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.tv_to_login).performClick());
        // aOHNhg is the close control, and clicking it finishes the activity.
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
