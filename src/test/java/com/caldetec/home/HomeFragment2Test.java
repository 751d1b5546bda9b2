package com.caldetec.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.caldetec.activities.BlankColorShadow;
import com.caldetec.activities.MainActivity;
import com.caldetec.activities.MainTestHost;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.Preferences;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlankColorShadow.class)
public class HomeFragment2Test {

    private MainActivity a;
    private HomeFragment2 page;

    @Before
    public void openTheHomeTab() throws Exception {
        a = MainTestHost.open(0).get();
        page = (HomeFragment2) MainTestHost.page(a, 0);
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void feedTabsLoadTheirListAndAFirstPageErrorShowsTheServersMessage() {
        assertTrue(HomeFragment2.tabState(page, 0).loading);
        assertEquals(View.VISIBLE, page.loadingView.getVisibility());
        TextView hot = a.findViewById(R.id.tab_hot);
        hot.performClick();
        assertEquals(1, page.currentTab);
        assertEquals(Typeface.BOLD, hot.getTypeface().getStyle());
        assertTrue(HomeFragment2.tabState(page, 1).loading);

        MainTestHost.deliver(); // no list comes back: loading ends
        assertFalse(HomeFragment2.tabState(page, 1).loading);
        assertEquals(View.GONE, page.loadingView.getVisibility());

        new PageResponseHandler(page, HomeFragment2.tabState(page, 1), 1, true).onSuccess("{\"\":500}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.contentLayout.getChildCount());
        assertEquals("500", ((TextView) page.contentLayout.getChildAt(0)).getText().toString());
        assertFalse(HomeFragment2.tabState(page, 1).visible);

        a.findViewById(R.id.tab_all).performClick(); // "all" has no list yet: asked again
        assertTrue(HomeFragment2.tabState(page, 0).loading);
    }

    @Test
    public void pullingDownReloadsTheTabAndTheHeaderFoldsWhenTheAnswerIsBack() {
        MainTestHost.deliver();
        View header = a.findViewById(R.id.pull_refresh_header);
        touch(page.refreshLayout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(page.refreshLayout, MotionEvent.ACTION_MOVE, 100, 200);
        touch(page.refreshLayout, MotionEvent.ACTION_MOVE, 100, 500);
        touch(page.refreshLayout, MotionEvent.ACTION_UP, 100, 500);
        assertTrue(HomeFragment2.tabState(page, 0).loading);
        assertNotNull(page.pendingRefresh);
        idleFor(300);
        assertTrue(header.getLayoutParams().height > 0);

        MainTestHost.deliver();
        idleFor(300);
        assertEquals(0, header.getLayoutParams().height);
        assertNull(page.pendingRefresh);
    }

    @Test
    public void nearTheBottomTheNextPageLoadsOnlyWhenMoreIsLeftAndNothingIsLoading() throws Exception {
        MainTestHost.deliver();
        for (int i = 0; i < 30; i++) {
            TextView row = new TextView(a);
            row.setHeight(100);
            page.contentLayout.addView(row);
        }
        idleFor(100);
        ViewState state = HomeFragment2.tabState(page, 0);
        java.lang.reflect.Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        ViewTreeObserver observer = page.scrollView.getViewTreeObserver();
        Runnable scrollToEnd = () -> {
            try {
                page.scrollView.scrollTo(0, 0);
                scrolled.invoke(observer);
                page.scrollView.scrollTo(0, 100000);
                scrolled.invoke(observer);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        };
        scrollToEnd.run(); // no page has come yet
        assertFalse(state.loading);

        state.dirty = true; // a page came, with more left
        scrollToEnd.run();
        assertTrue(state.loading);
        assertEquals(1, MainTestHost.deliver());

        state.visible = false; // the last page came
        scrollToEnd.run();
        assertFalse(state.loading);
    }

    @Test
    public void adsFlipBySwipeAndByThemselvesWithTheirDots() {
        ViewFlipper flipper = a.findViewById(R.id.flipper_ad_big);
        LinearLayout dots = a.findViewById(R.id.dots_ad_big);
        for (int i = 0; i < 2; i++) {
            flipper.addView(new ImageView(a));
            dots.addView(new View(a));
        }
        idleFor(100);
        touch(flipper, MotionEvent.ACTION_DOWN, 200, 50);
        touch(flipper, MotionEvent.ACTION_MOVE, 150, 50);
        touch(flipper, MotionEvent.ACTION_UP, 60, 50); // more than a quarter of the width
        idleFor(250);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());

        touch(flipper, MotionEvent.ACTION_DOWN, 200, 50);
        touch(flipper, MotionEvent.ACTION_UP, 180, 50); // too short: it stays
        idleFor(250);
        assertEquals(1, flipper.getDisplayedChild());

        idleFor(3000); // the next ad comes by itself
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void headerShowsTheBroadcastAndTheGreetingFromTheServer() {
        new ResponseHandler2(page).onSuccess("{\"\":200}");
        TextView broadcast = a.findViewById(R.id.tv_broadcast);
        assertEquals("200", broadcast.getText().toString());
        assertTrue(broadcast.isSelected());

        TextView hint = a.findViewById(R.id.tv_search_hint);
        assertEquals("Search", hint.getText().toString());
        new JsonResponseCallback(page).onSuccess("{\"\":200}");
        assertEquals("", hint.getText().toString()); // the (hidden) greeting
        assertThrows(NoClassDefFoundError.class, hint::performClick);
    }

    @Test
    public void cardLikeAndFollowNeedALoginAndTheCardOpensItsScreens() throws Exception {
        MainTestHost.deliver();
        View card = page.buildCard(new JSONObject("{\"\":7}"));
        int toasts = ShadowToast.shownToastCount();
        card.findViewById(R.id.ll_like).performClick();
        card.findViewById(R.id.btn_follow).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(MainTestHost.requests.hasQueuedTasks());

        Preferences.putString2(a, StringDecoder.decode(""), "tok-1");
        card.findViewById(R.id.ll_like).performClick();
        card.findViewById(R.id.btn_follow).performClick();
        assertEquals(2, MainTestHost.deliver());

        assertThrows(NoClassDefFoundError.class, () -> card.findViewById(R.id.ll_user_info).performClick());
        assertThrows(NoClassDefFoundError.class, card::performClick);
        View bare = page.buildCard(new JSONObject()); // no ids: nothing to open or follow
        bare.performClick();
        bare.findViewById(R.id.ll_user_info).performClick();
        assertEquals(View.GONE, bare.findViewById(R.id.btn_follow).getVisibility());
    }
}
