/*
 * Tests for ForgotPasswordActivity covering the send-code button, the reset form's field checks
 * and the toggle that shows or hides the passwords. Each test builds a fresh activity and works on
 * its package-visible views and the codeSending flag. Server answers are fed in by calling
 * ForgotPasswordCodeCallback and ForgotPasswordResetCallback directly with a JSON string. The
 * send-code countdown is advanced by idling the main looper for virtual durations rather than real
 * time.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity open() {
        return Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    @Test
    public void sendResetCodeNeedsAnAccountAndCountsDown() {
        ForgotPasswordActivity activity = open();
        activity.sendCodeButton.performClick();
        // With the account empty, the click only shows a toast and leaves codeSending false.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.codeSending);

        activity.accountInput.setText("bob@example.org");
        activity.sendCodeButton.performClick();
        // With an account entered, the click sets codeSending and disables the button while the
        // request runs. The wait lasts until the button is enabled again, after which codeSending
        // must be false.
        assertTrue(activity.codeSending);
        assertFalse(activity.sendCodeButton.isEnabled());
        TestSupport.idleUntil(() -> activity.sendCodeButton.isEnabled(), 10000);
        assertFalse(activity.codeSending);

        // A success answer shows its value as a toast and starts the countdown on the button from
        // 200. One virtual second later the button reads "199".
        new ForgotPasswordCodeCallback(activity).onSuccess("{\"\":200}");
        assertEquals("200", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("199", activity.sendCodeButton.getText().toString());
        // Another 200 virtual seconds run the countdown past zero. The button is enabled again and
        // its text cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        assertTrue(activity.sendCodeButton.isEnabled());
        assertEquals("", activity.sendCodeButton.getText().toString());
    }

    @Test
    public void resetChecksEachFieldThenSubmits() {
        ForgotPasswordActivity activity = open();
        // Each of these four clicks is rejected by a different check, and each shows one toast. In
        // order: empty account; account only; matching but five-character passwords; then
        // passwords that differ.
        activity.resetButton.performClick();
        activity.accountInput.setText("bob@example.org");
        activity.resetButton.performClick();
        activity.verifyCodeInput.setText("1234");
        activity.newPasswordInput.setText("12345");
        activity.confirmPasswordInput.setText("12345");
        activity.resetButton.performClick();
        activity.newPasswordInput.setText("123456");
        activity.resetButton.performClick();
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(activity.resetButton.isEnabled());

        activity.confirmPasswordInput.setText("123456");
        // With every field valid, the click disables the button while the request runs. Its end
        // enables the button again and adds a fifth toast.
        activity.resetButton.performClick();
        assertFalse(activity.resetButton.isEnabled());
        TestSupport.idleUntil(() -> activity.resetButton.isEnabled(), 10000);
        assertEquals(5, ShadowToast.shownToastCount());

        // A success answer passed straight to the reset callback finishes the activity.
        new ForgotPasswordResetCallback(activity).onSuccess("{\"\":200}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eyeTogglesBothPasswordsAndBackCloses() {
        ForgotPasswordActivity activity = open();
        // One toggle drives both fields. The first click shows both in plain text; the second
        // masks them again.
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.newPasswordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(activity.confirmPasswordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.aopvWfn8pyL).performClick();
        assertTrue(activity.newPasswordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
