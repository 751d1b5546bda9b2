/*
 * Drives the user profile screen under Robolectric. Each test opens a fresh instance through open
 * with a user id, clicks its views, and checks visibility, loading fields, toasts and the children
 * of the content frame. A token stored with Preferences.putString2 before opening decides whether
 * follow and the amount dialog go past their first toast. Server answers are either awaited with
 * TestSupport.idleUntil or fed straight into callback objects such as ProfileLoadCallback. Sheets
 * are found by position: a test records the content frame's child count first and expects exactly
 * one more child while a sheet is open.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * Robolectric's application context, used to build intents and to write the preferences the
     * activity reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs create, start and resume through setup(), so each call returns a new, laid-out activity
     * for the given id, passed as an int extra under a key from StringDecoder.
     */
    private UserProfileActivity open(int userId) {
        Intent intent = new Intent(app, UserProfileActivity.class).putExtra(StringDecoder.decode(""), userId);
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    /**
     * Sheets are added as extra children of this frame, so its child count shows whether one is
     * open.
     */
    private ViewGroup content(UserProfileActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void loadsTheUserInTheIntentAndNothingWithoutOne() {
        Preferences.putString2(app, "", "token");
        // With a token and a non-zero id, both buttons show and the empty view stays hidden.
        UserProfileActivity activity = open(5);
        assertEquals(View.VISIBLE, activity.primaryButton.getVisibility());
        assertEquals(View.VISIBLE, activity.secondaryButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_scroll).getVisibility());
        // the feed request comes back through ProfileFeedCallback, which ends the loading state
        TestSupport.idleUntil(() -> !activity.isLoading, 10000);
        // These checks run only after loading ends, so they see the state the feed callback leaves
        // behind.
        assertEquals(View.GONE, activity.loadingFooter.getVisibility());
        assertEquals(1, activity.page);

        // Id 0 counts as no user: nothing loads, the buttons stay hidden and only the empty scroll
        // view shows.
        UserProfileActivity none = open(0);
        assertFalse(none.isLoading);
        assertEquals(View.GONE, none.primaryButton.getVisibility());
        assertEquals(View.GONE, none.loadingFooter.getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_scroll).getVisibility());
    }

    @Test
    public void followNeedsAToken() {
        UserProfileActivity signedOut = open(5);
        signedOut.primaryButton.performClick();
        // ShadowToast counts start at zero in each test, so this single toast comes from the
        // signed-out click.
        assertEquals(1, ShadowToast.shownToastCount());

        Preferences.putString2(app, "", "token");
        UserProfileActivity activity = open(5);
        activity.primaryButton.performClick();
        // The count is still one because, with a token, the click sends a request instead of
        // showing a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // the request went out; its failure comes back as a toast from UserActionCallback
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2, 10000);
    }

    @Test
    public void moreSheetCopiesTheIdAndBlocksAfterConfirming() {
        Preferences.putString2(app, "", "token");
        UserProfileActivity activity = open(42);
        ViewGroup content = content(activity);
        // This is the child count with no sheet open; each open sheet adds one overlay on top of
        // it.
        int base = content.getChildCount();

        activity.findViewById(R.id.top_action_tertiary).performClick();
        assertEquals(base + 1, content.getChildCount());
        // The added child is an overlay whose first child is the sheet; the sheet's first row is
        // the header and its second holds the actions.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0);
        ViewGroup headerRow = (ViewGroup) sheet.getChildAt(0);
        ViewGroup idRow = (ViewGroup) ((ViewGroup) headerRow.getChildAt(0)).getChildAt(1);
        // the id line; its copy icon asks for a system service under a hidden name, which is none here
        assertTrue(((TextView) idRow.getChildAt(0)).getText().toString().endsWith("42"));
        idRow.getChildAt(1).performClick();
        ViewGroup actions = (ViewGroup) sheet.getChildAt(1);
        // The second action leaves the sheet open, so the count stays one above base.
        actions.getChildAt(1).performClick();
        assertEquals(base + 1, content.getChildCount());
        // The first action closes the sheet and then starts a screen whose class the runner cannot
        // load, so the error escapes the click but the count is already back to base.
        assertThrows(NoClassDefFoundError.class, () -> actions.getChildAt(0).performClick());
        assertEquals(base, content.getChildCount());

        // block: the toggle opens the confirm sheet, its cancel row only closes it
        activity.findViewById(R.id.top_action_tertiary).performClick();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0)).getChildAt(1)).getChildAt(2).performClick();
        // The third action of the second row swaps the sheet for the confirm sheet, so there is
        // still just one overlay.
        assertEquals(base + 1, content.getChildCount());
        ViewGroup confirm = (ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0);
        // The fifth child of the confirm sheet is cancel, which closes it without sending
        // anything.
        confirm.getChildAt(4).performClick();
        assertEquals(base, content.getChildCount());
        activity.findViewById(R.id.top_action_tertiary).performClick();
        ((ViewGroup) ((ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0)).getChildAt(1)).getChildAt(2).performClick();
        ((ViewGroup) ((ViewGroup) content.getChildAt(base)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(base, content.getChildCount());

        // the server's answer: blocked, the follow state is cleared and the feed reloads
        TestSupport.idleUntil(() -> !activity.isLoading, 10000);
        // This is set by hand so the test can see the callback clear it.
        activity.isFollow = true;
        // The body's single field holds 200, which the callback treats as success.
        new ProfileLoadCallback(activity, "").onSuccess("{\"\":200}");
        // Runs whatever the callback posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.genderMale);
        assertFalse(activity.isFollow);
        // Loading with the footer visible shows that the answer started a fresh feed load.
        assertTrue(activity.isLoading);
        assertEquals(View.VISIBLE, activity.loadingFooter.getVisibility());
    }

    @Test
    public void amountDialogChecksItsInput() {
        UserProfileActivity signedOut = open(5);
        // When signed out, the secondary action shows a toast and opens no dialog.
        signedOut.findViewById(R.id.top_action_secondary).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, ShadowToast.shownToastCount());

        Preferences.putString2(app, "", "token");
        UserProfileActivity activity = open(5);
        activity.findViewById(R.id.top_action_secondary).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's root column holds the amount field as its third child and the button row
        // (cancel, then confirm) as its fourth.
        LinearLayout root = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = (EditText) root.getChildAt(2);
        ViewGroup buttons = (ViewGroup) root.getChildAt(3);
        TextView confirm = (TextView) buttons.getChildAt(1);

        // Empty input is rejected with a toast, bringing the count to 2.
        input.setText("");
        confirm.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Zero is rejected too, and confirm stays enabled because no request starts.
        input.setText("0");
        confirm.performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(confirm.isEnabled());
        // The field drops leading zeros as text is set, so "007" reads back as "7".
        input.setText("007");
        assertEquals("7", input.getText().toString());
        confirm.performClick();
        // A valid amount disables confirm while its request is pending; the answer enables it
        // again and adds a fourth toast.
        assertFalse(confirm.isEnabled());
        TestSupport.idleUntil(confirm::isEnabled, 10000);
        assertEquals(4, ShadowToast.shownToastCount());
        // The row's first button dismisses the dialog.
        buttons.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void statsAndActionsOpenTheirScreensAndBackCloses() {
        UserProfileActivity activity = open(5);
        // Each of these views starts something whose class the runner cannot load, so the
        // NoClassDefFoundError only proves that a click handler is wired.
        int[] ids = {R.id.posts_stat, R.id.follows_stat, R.id.fans_stat, R.id.top_action_primary,
                R.id.share_button, R.id.more_button, R.id.background_image, R.id.edit_button};
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertThrows(NoClassDefFoundError.class, view::performClick);
        }
        // With no token stored in this test, chat only shows a toast.
        activity.findViewById(R.id.chat_button).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // The back button must sit directly inside the title bar frame.
        assertSame(activity.findViewById(R.id.title_bar_frame), activity.findViewById(R.id.back_button).getParent());
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
