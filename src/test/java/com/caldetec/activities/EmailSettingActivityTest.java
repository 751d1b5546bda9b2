/*
 * Robolectric tests walk through changing the account email in two steps. First the old address is
 * confirmed with a code, then the new one is bound. open() with nothing stored finishes at once,
 * while openSignedIn() stores a value first. showButton reveals the verify step, refreshButton
 * asks for a code to the old address, and a success EmailSettingFormCallback swaps the verify
 * layout for the bind layout. There, verifyButton asks for a code to the new address and
 * bindButton sends the address with its code. Server answers come from callbacks built directly
 * around the activity.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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
public class EmailSettingActivityTest {

    private EmailSettingActivity open() {
        return Robolectric.buildActivity(EmailSettingActivity.class).setup().get();
    }

    private EmailSettingActivity openSignedIn() {
        // every preference key is hidden (""), so the account and the email share one value
        Preferences.putString2(RuntimeEnvironment.getApplication(), "", "old@example.org");
        return open();
    }

    @Test
    public void needsAnAccountThenShowsTheEmailAndOpensStepOne() {
        // With no stored value the screen closes at once.
        assertTrue(open().isFinishing());

        EmailSettingActivity activity = openSignedIn();
        assertEquals("old@example.org", activity.emailLabel.getText().toString());
        assertEquals(View.GONE, activity.verifyLayout.getVisibility());
        activity.showButton.performClick();
        assertEquals(View.VISIBLE, activity.verifyLayout.getVisibility());
        assertEquals(View.GONE, activity.showButton.getVisibility());
    }

    @Test
    public void oldEmailCodeIsAskedOnceThenCountsDownAndItsVerifyOpensStepTwo() {
        EmailSettingActivity activity = openSignedIn();
        activity.showButton.performClick();
        // Asking for the old address's code sets refreshing and disables the button until the
        // request ends.
        activity.refreshButton.performClick();
        assertTrue(activity.refreshing);
        assertFalse(activity.refreshButton.isEnabled());
        // The request fails, so the button comes back and refreshing clears.
        TestSupport.idleUntil(() -> activity.refreshButton.isEnabled(), 10000);
        assertFalse(activity.refreshing);

        new EmailCodeSendCallback(activity).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a success the countdown reads 199 one second later, so it starts at 200 and ticks
        // once a second.
        assertEquals("199", activity.refreshButton.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        // After 200 more seconds the countdown is over and the button is enabled.
        assertTrue(activity.refreshButton.isEnabled());

        View verify = activity.findViewById(R.id.aYtlxvGQpv);
        int toasts = ShadowToast.shownToastCount();
        // An empty code gives a toast and sends nothing.
        verify.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        activity.emailInput.setText("1234");
        verify.performClick();
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2, 10000);
        // With a code the request is sent, but its failure keeps step two hidden.
        assertEquals(View.GONE, activity.bindLayout.getVisibility());

        new EmailSettingFormCallback(activity).onSuccess("{\"\":200}");
        assertEquals(View.GONE, activity.verifyLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bindLayout.getVisibility());
    }

    @Test
    public void newEmailCodeNeedsAnotherAddressAndCountsDown() {
        EmailSettingActivity activity = openSignedIn();
        // An empty new address gives a toast. The old address in other letter case gives another,
        // so the comparison ignores case, and verifying stays false.
        activity.verifyButton.performClick();
        activity.newEmailInput.setText("OLD@example.org");
        activity.verifyButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.verifying);

        activity.newEmailInput.setText("new@example.org");
        // A different address sends the request, and the button stays disabled until the request
        // fails.
        activity.verifyButton.performClick();
        assertFalse(activity.verifyButton.isEnabled());
        TestSupport.idleUntil(() -> activity.verifyButton.isEnabled(), 10000);
        assertFalse(activity.verifying);

        new EmailCodeResendCallback(activity).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("199", activity.verifyButton.getText().toString());
        // Only the new-address button counts down. The old-address button keeps its "Send" text.
        assertEquals("Send", activity.refreshButton.getText().toString());
    }

    @Test
    public void bindChecksItsFieldsAndSavesTheNewEmail() {
        EmailSettingActivity activity = openSignedIn();
        // An empty form and an address without a code each give a toast, and the button stays
        // enabled.
        activity.bindButton.performClick();
        activity.newEmailInput.setText("new@example.org");
        activity.bindButton.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.bindButton.isEnabled());

        activity.codeInput.setText("5678");
        // With both fields filled the request is sent, and the button stays disabled until it
        // fails.
        activity.bindButton.performClick();
        assertFalse(activity.bindButton.isEnabled());
        TestSupport.idleUntil(() -> activity.bindButton.isEnabled(), 10000);

        // Opens step one and passes it, so the bind step is visible before the bind answer.
        activity.showButton.performClick();
        new EmailSettingFormCallback(activity).onSuccess("{\"\":200}");
        new EmailBindCallback(activity, "new@example.org").onSuccess("{\"\":200}");
        // A successful bind stores the new address, updates the label, hides the bind step and
        // shows the start button again.
        assertEquals("new@example.org", Preferences.getSavedValue(activity));
        assertEquals("new@example.org", activity.emailLabel.getText().toString());
        assertEquals(View.GONE, activity.bindLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.showButton.getVisibility());

        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
    }
}
