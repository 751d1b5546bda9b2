/*
 * Drives the first page on a plain host activity through Robolectric, with its network work held
 * in paused executors so each test decides when answers arrive. showThePage holds one executor
 * before the page is shown, so the header, greeting and first list queue there, and a second one
 * afterwards for everything the page asks later. MainTestHost.deliver runs what is queued, and the
 * tests assert its returned count as the number of requests. Animations and timed flips advance
 * only when idleFor moves the main looper's clock, and gestures are sent as synthetic touches. The
 * tests cover tab switching and its login gate, pull-to-refresh, paging near the bottom, ad
 * flipping, the header broadcast and the like and follow buttons on a card.
 */
package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldetec.R;
import com.caldetec.activities.MainTestHost;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import java.lang.reflect.Method;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowToast;

/** The first page, shown on a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test {

    /**
     * The host activity returned by MainTestHost.show; every view the tests touch is looked up in
     * it by id.
     */
    private Activity a;
    private HomeFragment2 page;
    private PausedExecutorService opening;  // the header, the greeting and the first list
    private PausedExecutorService requests; // what the page asks afterwards

    @Before
    public void showThePage() {
        // Held before the page is created, so the page's first requests queue here and not in
        // requests; the count of 5 delivered from opening relies on this order.
        opening = MainTestHost.hold();
        page = new HomeFragment2();
        a = MainTestHost.show(page);
        // Held only after show returns, so it starts empty and each count asserted against it is
        // just what a later click, scroll or callback asked.
        requests = MainTestHost.hold();
    }

    /**
     * Advances the paused main looper by ms, running every task posted with a delay up to that
     * point; without it no animation or timed ad flip happens.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds one touch at (x, y) with down time and event time both set to now and no meta state,
     * and dispatches it straight to the view.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Switches to the second tab and runs its single list request, so a test starts on tab 1 with
     * nothing loading.
     */
    private void openHotTab() {
        a.findViewById(R.id.tab_hot).performClick();
        assertEquals(1, MainTestHost.deliver(requests));
    }

    @Test
    public void feedTabsLoadTheirListAndTheFollowTabWaitsForALogin() {
        // Tab 0 is loading as soon as the page is shown, because its first list sits undelivered
        // in opening.
        assertTrue(HomeFragment2.tabState(page, 0).loading);
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        TextView hot = a.findViewById(R.id.tab_hot);
        // Selecting the second tab bolds its label and marks tab 1 loading until its one request
        // is delivered.
        hot.performClick();
        assertEquals(Typeface.BOLD, hot.getTypeface().getStyle());
        assertTrue(HomeFragment2.tabState(page, 1).loading);
        assertEquals(1, MainTestHost.deliver(requests)); // no list comes back: loading ends
        assertFalse(HomeFragment2.tabState(page, 1).loading);
        assertEquals(View.GONE, page.loadingView.getVisibility());

        // logged out: a hint, and the login screen (a hidden name) for result 8101
        TextView follow = a.findViewById(R.id.tab_follow);
        // Logged out, the follow tab does not switch: the click is expected to end in
        // NoClassDefFoundError while it starts the login screen, and currentTab stays 1.
        assertThrows(NoClassDefFoundError.class, follow::performClick);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page.currentTab);
        // Stores a token with the same call cardLikeAndFollowNeedALogin uses to count as logged
        // in.
        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
        // Result code 8100 leaves the tab alone; only 8101 moves to tab 2, which bolds the follow
        // label and asks for one list.
        page.onActivityResult(8100, Activity.RESULT_OK);
        assertEquals(1, page.currentTab);
        page.onActivityResult(8101, Activity.RESULT_OK); // as the main screen passes it on
        assertEquals(2, page.currentTab);
        assertEquals(Typeface.BOLD, follow.getTypeface().getStyle());
        assertEquals(1, MainTestHost.deliver(requests));
    }

    @Test
    public void pullingDownReloadsTheTabAndTheHeaderFoldsWhenTheAnswerIsBack() {
        // Starts on tab 1 with its first list already delivered, so only the pull can set loading
        // again.
        openHotTab();
        View header = a.findViewById(R.id.pull_refresh_header);
        // A drag from y 100 to 500, 400 pixels downward inside the refresh layout, which on
        // release starts a reload of the current tab.
        touch(page.refreshLayout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(page.refreshLayout, MotionEvent.ACTION_MOVE, 100, 200);
        touch(page.refreshLayout, MotionEvent.ACTION_MOVE, 100, 500);
        touch(page.refreshLayout, MotionEvent.ACTION_UP, 100, 500);
        assertTrue(HomeFragment2.tabState(page, 1).loading);
        assertNotNull(page.pendingRefresh);
        // After 300 ms the header is open with a height above zero, since the answer has not been
        // delivered yet.
        idleFor(300);
        assertTrue(header.getLayoutParams().height > 0);

        // Delivering the answer and idling another 300 ms folds the header back to height 0 and
        // clears pendingRefresh.
        assertEquals(1, MainTestHost.deliver(requests));
        idleFor(300);
        assertEquals(0, header.getLayoutParams().height);
        assertNull(page.pendingRefresh);
    }

    @Test
    public void nearTheBottomTheNextPageLoadsOnlyWhenMoreIsLeftAndNothingIsLoading() throws Exception {
        // Thirty rows of 100 pixels each give the scroll view 3000 pixels of content to move
        // through.
        openHotTab();
        for (int i = 0; i < 30; i++) {
            TextView row = new TextView(a);
            row.setHeight(100);
            page.contentLayout.addView(row);
        }
        // Lets layout run so the new rows have their heights before any scroll.
        idleFor(100);
        ViewState state = HomeFragment2.tabState(page, 1);
        // dispatchOnScrollChanged is not public, so it is called by reflection to deliver the
        // scroll-changed callback right after each scrollTo.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        ViewTreeObserver observer = page.scrollView.getViewTreeObserver();
        // Scrolls to the top and then far past the bottom, firing the callback each time, so every
        // run is a fresh arrival near the end.
        Runnable toTheEnd = () -> {
            try {
                page.scrollView.scrollTo(0, 0);
                scrolled.invoke(observer);
                page.scrollView.scrollTo(0, 100000);
                scrolled.invoke(observer);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        };
        // With dirty still false nothing is asked, even at the bottom.
        toTheEnd.run(); // no page has come yet
        assertFalse(requests.hasQueuedTasks());

        state.dirty = true; // as after a full page (its keys are hidden: none comes here)
        toTheEnd.run();
        // With dirty set and visible still true, reaching the bottom asks for the next page and
        // marks the tab loading.
        assertTrue(state.loading);
        assertEquals(1, MainTestHost.deliver(requests));

        state.visible = false; // as after the last page
        // With visible false no further page is requested.
        toTheEnd.run();
        assertFalse(requests.hasQueuedTasks());
    }

    @Test
    public void adsFlipBySwipeAndByThemselvesWithTheirDots() {
        // the ads' keys are hidden (none come here): two slides and dots stand for them
        ViewFlipper flipper = a.findViewById(R.id.flipper_ad_big);
        LinearLayout dots = a.findViewById(R.id.dots_ad_big);
        for (int i = 0; i < 2; i++) {
            flipper.addView(new ImageView(a));
            dots.addView(new View(a));
        }
        idleFor(100);
        // A leftward swipe of 140 pixels, from x 200 to 60, moves the flipper on to slide 1.
        touch(flipper, MotionEvent.ACTION_DOWN, 200, 50);
        touch(flipper, MotionEvent.ACTION_MOVE, 150, 50);
        touch(flipper, MotionEvent.ACTION_UP, 60, 50); // more than a quarter of the width
        idleFor(250);
        assertEquals(1, flipper.getDisplayedChild());
        // The dot at the shown index gets an opaque white background after the flip.
        assertEquals(0xFFFFFFFF, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());

        // A swipe of only 20 pixels, from 200 to 180 with a dip to 170, leaves slide 1 shown.
        touch(flipper, MotionEvent.ACTION_DOWN, 200, 50);
        touch(flipper, MotionEvent.ACTION_MOVE, 170, 50);
        touch(flipper, MotionEvent.ACTION_UP, 180, 50); // too short: it stays
        idleFor(250);
        assertEquals(1, flipper.getDisplayedChild());

        idleFor(3000); // the next ad comes by itself
        // With two slides the automatic advance wraps from slide 1 back to 0, and dot 0 turns
        // white.
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void headerShowsTheServersBroadcastAndTheGreetingFallsBackToTheHint() {
        // Before anything is delivered the hint reads Search.
        TextView hint = a.findViewById(R.id.tv_search_hint);
        assertEquals("Search", hint.getText().toString());
        assertEquals(5, MainTestHost.deliver(opening)); // no JSON comes back
        assertEquals("", hint.getText().toString()); // the (hidden) default hint

        // ResponseHandler2 is fed the answer directly; the broadcast view shows the value 200 as
        // its text and is set selected.
        new ResponseHandler2(page).onSuccess("{\"\":200}"); // status 200; its text is "200"
        TextView broadcast = a.findViewById(R.id.tv_broadcast);
        assertEquals("200", broadcast.getText().toString());
        assertTrue(broadcast.isSelected());
    }

    @Test
    public void cardLikeAndFollowNeedALogin() throws Exception {
        // buildCard makes one card from a JSON object without adding it to the page, so its like
        // and follow controls are clicked directly.
        View card = page.buildCard(new JSONObject("{\"\":7}"));
        card.findViewById(R.id.ll_like).performClick();
        card.findViewById(R.id.btn_follow).performClick();
        // Logged out, each of the two clicks shows a toast and sends no request.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(requests.hasQueuedTasks());

        // Once a token is stored, the same two clicks each queue one request.
        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
        card.findViewById(R.id.ll_like).performClick();
        card.findViewById(R.id.btn_follow).performClick();
        assertEquals(2, MainTestHost.deliver(requests));
    }
}
