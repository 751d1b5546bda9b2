/*
 * Robolectric tests for MyPostsActivity's list of the user's posts. They cover paging through the
 * scroll loader, the filter tabs, and each card's delete, follow, move, open and note actions.
 * open() builds the screen and waits for its first load to end. Since loads get no usable answer,
 * show() fills items directly and calls refreshList to render cards. Answers are simulated by
 * calling PostDeleteCallback, FollowCallback2, ResetPostsCallback and PostsLoadFailureTask
 * directly. Dialogs are reached through their content view's child order, so those indexes depend
 * on how each dialog is laid out.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyPostsActivityTest {

    /** Opens the screen and waits for its first page, which ends without a server in this copy. */
    private static MyPostsActivity open() {
        MyPostsActivity activity = Robolectric.buildActivity(MyPostsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyPostsActivity.class)).setup().get();
        // loading clears once the first request's failure has been handled, so every test starts
        // from that settled state.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return activity;
    }

    /**
     * Shows posts as a loaded page does. A page can't come from a server here: its status and its
     * list both stand under the blank hidden key. Each post's hidden fields all read the one value.
     */
    private static void show(MyPostsActivity activity, int count, boolean more) throws Exception {
        // Each post is a one-field object numbered from 1, which is why the first card's note
        // later reads "1".
        for (int i = 1; i <= count; i++) activity.items.add(new JSONObject().put("", i));
        // Page 2 matches what a loaded first page leaves behind, so a later end-of-list load
        // continues from there.
        activity.page = 2;
        activity.hasMore = more;
        MyPostsActivity.refreshList(activity);
        // 100 ms on the main looper lets posted layout and measuring run, so the heights the
        // scroll test reads are real.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls the list and tells its scroll listeners, as the next frame would. */
    private static void scroll(MyPostsActivity activity, int y) throws Exception {
        activity.scrollView.scrollTo(0, y);
        // dispatchOnScrollChanged is not public, so it is called by reflection. scrollTo alone
        // would only be reported on a frame the paused looper never draws.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(activity.scrollView.getViewTreeObserver());
    }

    private static View card(MyPostsActivity activity, int pos) {
        // Cards come first in listContainer, in item order, so a position here is also an index
        // into items.
        return activity.listContainer.getChildAt(pos);
    }

    private static ViewGroup body(Dialog dialog) {
        // A dialog's content frame holds a single root view, whose children the tests index by
        // position.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void openingLoadsTheFirstPageAndShowsTheEmptyList() {
        MyPostsActivity activity = open();
        assertEquals(1, activity.page);
        assertTrue(activity.items.isEmpty());
        // The empty text and the hidden footer: the skeleton rows are gone.
        assertEquals(2, activity.listContainer.getChildCount());
        assertEquals(View.GONE, activity.footerView.getVisibility());
    }

    @Test
    public void refreshShowsSkeletonRowsAndReloadsFromTheFirstPage() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 3, true);
        // Refresh resets page to 1 and clears items synchronously, before any answer.
        activity.findViewById(R.id.btn_refresh).performClick();
        assertTrue(activity.loading);
        assertEquals(1, activity.page);
        assertTrue(activity.items.isEmpty());
        // Five children while loading against two afterwards: skeleton rows are added when a load
        // starts and replaced when it ends.
        assertEquals(5, activity.listContainer.getChildCount());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        assertEquals(2, activity.listContainer.getChildCount());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOncePerArrival() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 10, true);
        // end is the largest scroll offset, content height minus viewport height. Requiring it
        // above 200 leaves room for a scroll that stops short of the end.
        int end = activity.listContainer.getMeasuredHeight() - activity.scrollView.getMeasuredHeight();
        assertTrue(end > 200);

        // 200 px short of the end does not trigger a load.
        scroll(activity, end - 200);
        assertFalse(activity.loading);

        scroll(activity, end);
        // Reaching exactly end starts the next page and shows the footer while it loads.
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        // The load fails, so the 10 posts shown stay and nothing is appended or cleared.
        assertEquals(10, activity.items.size());

        // Still at the end: no second load until the list has left the end and come back.
        scroll(activity, end - 1);
        assertFalse(activity.loading);
        // With hasMore false, leaving the end and coming back also starts nothing, so a load needs
        // both a fresh arrival at the end and more pages.
        activity.hasMore = false;
        scroll(activity, 0);
        scroll(activity, end);
        assertFalse(activity.loading);
    }

    @Test
    public void switchingTheFilterTabReloadsTheFirstPage() throws Exception {
        MyPostsActivity activity = open();
        assertEquals("", activity.filter);
        show(activity, 3, true);

        // This tab sets a non-empty filter and, like refresh, clears items, resets to page 1 and
        // shows skeleton rows.
        activity.findViewById(R.id.tv_tab_all).performClick();
        assertFalse(activity.filter.isEmpty());
        assertTrue(activity.items.isEmpty());
        assertEquals(1, activity.page);
        assertEquals(5, activity.listContainer.getChildCount());
        TestSupport.idleUntil(() -> !activity.loading, 10000);

        // tv_tab_pending puts the filter back to the empty string and starts its own load.
        activity.findViewById(R.id.tv_tab_pending).performClick();
        assertEquals("", activity.filter);
        assertTrue(activity.loading);

        // Another tab before that page came: its late answer leaves the new tab's load going.
        PostsLoadCallback earlier = activity.loadCallback;
        // The callback saved before this click belongs to the pending tab's load; the click gives
        // the all tab a new one.
        activity.findViewById(R.id.tv_tab_all).performClick();
        // Running the old callback's failure leaves loading set and the skeleton rows in place, so
        // an answer only ends the load that asked for it.
        new PostsLoadFailureTask(earlier).run();
        assertTrue(activity.loading);
        assertEquals(5, activity.listContainer.getChildCount());
    }

    @Test
    public void deletingAPostAsksFirstAndRemovesItOnSuccess() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 2, false);

        card(activity, 0).findViewById(R.id.btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's second child is its button row; the first button closes without any
        // request, so no toast appears.
        ViewGroup buttons = (ViewGroup) body(dialog).getChildAt(1);
        buttons.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        card(activity, 0).findViewById(R.id.btn_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) body(dialog).getChildAt(1)).getChildAt(1).performClick();
        // The second button confirms, and pendingDelete already reads -1 right after the click.
        assertFalse(dialog.isShowing());
        assertEquals(-1, activity.pendingDelete);
        // No server answers here: a toast, and the post stays.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1, 10000);
        // The failed delete keeps both posts.
        assertEquals(2, activity.items.size());

        new PostDeleteCallback(activity, 0).onSuccess("{\"\":403}");
        shadowOf(Looper.getMainLooper()).idle();
        // A non-200 status is shown as the toast text and removes nothing.
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.items.size());

        new PostDeleteCallback(activity, 0).onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        // Status 200 removes the item at the callback's position, and the list is rebuilt from the
        // one post left.
        assertEquals(1, activity.items.size());
        assertEquals(2, activity.listContainer.getChildCount());
    }

    @Test
    public void clearAllEmptiesTheList() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 3, false);
        // btn_more ends with every post gone. The list falls back to its two fixed views with the
        // footer hidden, and one toast reports the result.
        activity.findViewById(R.id.btn_more).performClick();
        TestSupport.idleUntil(() -> activity.items.isEmpty(), 10000);
        assertEquals(2, activity.listContainer.getChildCount());
        assertEquals(View.GONE, activity.footerView.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void followNeedsTheLoginThenShowsTheServersAnswer() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 1, false);
        TextView follow = card(activity, 0).findViewById(R.id.btn_follow);
        // Without a token the follow tap only toasts and sends nothing.
        follow.performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        // The token is saved before a second screen is opened, so that screen starts logged in.
        Preferences.putString2(RuntimeEnvironment.getApplication(), "", "token");
        MyPostsActivity loggedIn = open();
        show(loggedIn, 1, false);
        follow = card(loggedIn, 0).findViewById(R.id.btn_follow);
        follow.performClick();
        // The count is unchanged because the logged-in tap sends a request instead of toasting at
        // once; that request's end is not waited for here.
        assertEquals(1, ShadowToast.shownToastCount());

        // The callback is built for the first item and its button. A 500 status comes back as the
        // toast text.
        new FollowCallback2(loggedIn, loggedIn.items.get(0), follow).onSuccess("{\"\":500}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movingAPostOpensTheSectionListAndAMoveReloads() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 2, false);
        card(activity, 1).findViewById(R.id.btn_move).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ViewGroup body = body(picker);
        // The picker's last row is chosen, and choosing closes the picker.
        body.getChildAt(body.getChildCount() - 1).performClick();
        assertFalse(picker.isShowing());

        // Status 200 toasts the section name given to the callback, empties items and resets page
        // to 1 before reloading.
        new ResetPostsCallback(activity, "Elsewhere").onSuccess("{\"\":200}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Elsewhere", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.items.isEmpty());
        assertEquals(1, activity.page);
        // The first page is asked again; it ends without a server and the list is rebuilt.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        assertEquals(2, activity.listContainer.getChildCount());
    }

    @Test
    public void aCardOpensItsPostAndItsAuthorOnlyWhenKnown() throws Exception {
        MyPostsActivity activity = open();
        // A single bare item whose field is 0. Tapping its author name starts no screen, so 0
        // counts as no known author.
        activity.items.add(new JSONObject().put("", 0));
        MyPostsActivity.refreshList(activity);
        card(activity, 0).findViewById(R.id.tv_username).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The post screen's class name is hidden in this copy, so opening it ends in Class.forName.
        assertThrows(NoClassDefFoundError.class, () -> card(activity, 0).performClick());
    }

    @Test
    public void theNoteOpensTheTextDialog() throws Exception {
        MyPostsActivity activity = open();
        show(activity, 1, false);
        TextView note = card(activity, 0).findViewById(R.id.tv_reason);
        // The note shows the item's single value: 1 for the first post.
        assertEquals("1", note.getText().toString());
        // DialogFactory's message dialog takes its colours from hidden strings, which are blank here.
        RuntimeException e = assertThrows(RuntimeException.class, note::performClick);
        // The frames are walked to prove the click reached showMessageDialog rather than failing
        // on the way there.
        boolean reached = false;
        for (StackTraceElement frame : e.getStackTrace()) {
            reached |= frame.getMethodName().equals("showMessageDialog");
        }
        assertTrue(reached);
    }

    @Test
    public void backClosesTheScreen() {
        MyPostsActivity activity = open();
        // btn_back finishes the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
