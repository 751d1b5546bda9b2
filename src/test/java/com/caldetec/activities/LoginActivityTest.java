/*
 * Robolectric tests that drive LoginActivity through its real views and through
 * LoginResponseHandler. They cover field validation, the loggingIn guard, the callback resetting
 * the screen after an answer or a failure, the password toggle and the navigation buttons. Each
 * test builds a fresh activity with open(). ShadowToast's running count is the main way the tests
 * see what the screen told the user.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.caldetec.R;
import com.caldetec.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * setup() runs create, start, resume and visible, so every view is laid out and clickable
     * before the test touches it.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void loginChecksBothFieldsAndSendsOnlyOnceWhileLoggingIn() throws Exception {
        LoginActivity activity = open();
        // empty account, then empty password: each a message, no request
        activity.loginButton.performClick();
        // The toast count is cumulative within a test: one after the empty account, two after the
        // blank password.
        assertEquals(1, ShadowToast.shownToastCount());
        activity.accountInput.setText("alice");
        // Three spaces are rejected like an empty field, so whitespace alone does not count as a
        // password.
        activity.passwordInput.setText("   ");
        activity.loginButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.loggingIn);
        assertTrue(activity.loginButton.isEnabled());

        activity.passwordInput.setText("secret");
        activity.loginButton.performClick();
        // A valid pair sets loggingIn and disables the button at once, before any answer arrives.
        assertTrue(activity.loggingIn);
        assertFalse(activity.loginButton.isEnabled());
        // performClick reaches the listener even on a disabled view, so this second click
        // exercises the loggingIn guard. The final count of three toasts shows that only one
        // request reported back.
        activity.loginButton.performClick();

        // the request ends without a server; the login callback resets the screen and tells it
        TestSupport.idleUntil(() -> !activity.loggingIn, 10000);
        // loggingIn can clear before everything the request thread posted has reached the main
        // looper. Sleeping and then idling drains those messages, so the toast count is settled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.loginButton.isEnabled());
        // The third toast is the callback's report of the failed request, and the screen stays
        // open because no login happened.
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginCallbackShowsTheServersMessageOrTheFailure() {
        LoginActivity activity = open();
        // The handler is built straight on the activity, so answers can be fed to it without any
        // network.
        LoginResponseHandler callback = new LoginResponseHandler(activity);
        // Put the screen into its logging-in state first, so the test can see the callback undo
        // both the flag and the disabled button.
        activity.loggingIn = true;
        activity.loginButton.setEnabled(false);
        callback.onSuccess("{\"\":500}");
        // The toast text equals the number in the answer, so for a non-success status the handler
        // shows that field as its message.
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.loggingIn);
        assertTrue(activity.loginButton.isEnabled());

        // a multi-account answer without its list stays on the screen
        callback.onSuccess("{\"\":300}");
        // getNextStartedActivity consumes the shadow's queue, so null here means this callback
        // started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // onFailure shows its argument unchanged as the toast text.
        callback.onFailure("timeout");
        assertEquals("timeout", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        LoginActivity activity = open();
        activity.passwordInput.setText("secret");
        // The first click switches to HideReturnsTransformationMethod and puts the cursor at the
        // end: 6 is the length of "secret".
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(6, activity.passwordInput.getSelectionEnd());
        // A second click restores PasswordTransformationMethod, so the same view toggles between
        // the two.
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void registerAndForgotOpenTheirScreensByNameAndBackCloses() {
        LoginActivity activity = open();
        // the screens' class names are hidden, so the lookup fails as the code rethrows it
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.acYRNsSpx_fz).performClick());
        // The second navigation button ends in the same class lookup. assertThrows contains the
        // error, so the test can go on to the third button.
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.abCkDT9h).performClick());
        // This view finishes the activity.
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
