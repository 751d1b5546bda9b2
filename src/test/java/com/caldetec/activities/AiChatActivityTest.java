/*
 * Exercises AiChatActivity under Robolectric by driving the main looper clock by hand, so the
 * greeting's dot animation and the typed-out reply can be checked at fixed moments. Each test
 * builds a fresh activity and reads chatAdapter rows as Settings objects. In those rows, enabled
 * is true for the user's own rows, title holds the visible text, and verbose is true while the
 * dots are animating. The send button, the input field and the back button are driven through
 * their layout ids.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.caldetec.R;
import com.caldetec.model.Settings;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * AI 对话页。未登录（没有保存的令牌和用户 id）时 ApiClient 不发请求，把它的提示当作回复交回来；
 * 令牌与用户 id 同键，本副本里两者无法同时保存，签名请求到不了服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class AiChatActivityTest {

    /**
     * Advances the main looper clock by ms and runs every task that falls due in that span; tasks
     * posted for later stay queued, which lets each step of an animation be observed.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Chat rows are stored as Settings, so an item of any other type would throw
     * ClassCastException here.
     */
    private static Settings row(AiChatActivity activity, int i) {
        return (Settings) activity.chatAdapter.getItem(i);
    }

    @Test
    public void greetsWithAnimatedDotsThenShowsTheReplyNoSoonerThan900ms() {
        // setup() runs create, start and resume, so the greeting row already exists and waiting is
        // already set.
        AiChatActivity activity = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        assertEquals(1, activity.chatAdapter.getCount());
        Settings bot = row(activity, 0);
        assertFalse(bot.enabled);
        assertTrue(activity.waiting);
        // The checks at 380 ms and 760 ms show one dot added per step.
        idle(380);
        assertEquals(".", bot.title);
        idle(380);
        assertEquals("..", bot.title);
        assertTrue(bot.verbose);
        // 900 ms 时点停下，回复打出后不再等待
        idle(200);
        assertFalse(bot.verbose);
        // By 1060 ms the greeting row's title has become the empty string and waiting is cleared;
        // the count stays 1, so the reply reuses the placeholder row instead of adding one.
        idle(100);
        assertEquals("", bot.title);
        assertFalse(activity.waiting);
        assertEquals(1, activity.chatAdapter.getCount());
    }

    @Test
    public void asksWithTheTypedTextRefusesWhileWaitingAndIgnoresAnEmptyInput() {
        AiChatActivity activity = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        // 1500 ms lets the greeting finish, so waiting is false before the first send.
        idle(1500);
        View send = activity.findViewById(R.id.awdQm2);
        // Whitespace-only input is dropped silently: no row is added and no toast is shown.
        activity.inputField.setText("   ");
        send.performClick();
        assertEquals(1, activity.chatAdapter.getCount());
        assertEquals(0, ShadowToast.shownToastCount());

        // A send trims the text, adds the user row at index 1 and a bot placeholder at index 2,
        // and empties the field: 1 + 2 = 3 rows.
        activity.inputField.setText(" what is it? ");
        send.performClick();
        assertEquals("", activity.inputField.getText().toString());
        assertEquals(3, activity.chatAdapter.getCount());
        assertTrue(row(activity, 1).enabled);
        assertEquals("what is it?", row(activity, 1).title);
        assertTrue(activity.waiting);
        // While waiting, a send is refused with one toast; no row is added and the field keeps
        // "again".
        activity.inputField.setText("again");
        send.performClick();
        assertEquals(3, activity.chatAdapter.getCount());
        assertEquals(1, ShadowToast.shownToastCount());

        // 未登录：提示同时以 toast 显示，回复到来后可以再问
        idle(1500);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.waiting);
        // The refused text is still in the field, so this send is accepted: 3 + 2 = 5 rows.
        send.performClick();
        assertEquals(5, activity.chatAdapter.getCount());
    }

    @Test
    public void typesTheReplyOutWithoutSplittingAnEmoji() {
        AiChatActivity activity = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        idle(1500);
        activity.inputField.setText("hi");
        activity.findViewById(R.id.awdQm2).performClick();
        // Row 2 is the bot placeholder that the send just created.
        Settings bot = row(activity, 2);
        // 请求已过去 900 ms 以上：回复立即开始逐字打出
        new AiChatSaveStreamCallback(activity, SystemClock.elapsedRealtime() - 1000).onSuccess("\uD83D\uDE00 fine");
        // After 60 ms only the first character shows, and it is the whole surrogate pair, so the
        // title never ends between the two halves.
        idle(60);
        assertEquals("\uD83D\uDE00", bot.title);
        idle(2000);
        assertEquals("\uD83D\uDE00 fine", bot.title);
    }

    @Test
    public void keepsTheListAtTheBottomAndBackCloses() {
        // The controller is kept so the test can later drive pause, stop and destroy.
        ActivityController<AiChatActivity> controller = Robolectric.buildActivity(AiChatActivity.class).setup();
        AiChatActivity activity = controller.get();
        idle(1500);
        // Thirty extra rows make the list taller than the screen; with the greeting, positions run
        // from 0 to 30.
        for (int i = 0; i < 30; i++) {
            Settings s = new Settings();
            s.title = "line " + i;
            activity.messages.add(s);
        }
        activity.chatAdapter.notifyDataSetChanged();
        activity.chatList.setSelection(0);
        idle(10);
        assertEquals(0, activity.chatList.getFirstVisiblePosition());
        // Tapping the input brings the list back to its last row, position 30, within 300 ms.
        activity.inputField.performClick();
        idle(300);
        assertEquals(30, activity.chatList.getLastVisiblePosition());

        activity.findViewById(R.id.aOHNhg).performClick();
        assertTrue(activity.isFinishing());
        // Tearing the activity down sets its destroyed flag.
        controller.pause().stop().destroy();
        assertTrue(activity.destroyed);
    }
}
