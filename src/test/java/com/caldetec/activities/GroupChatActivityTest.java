/*
 * Tests for GroupChatActivity. They cover refusing to open without a group, the first load, a
 * polling task tied to the lifecycle, sending text, loading older messages at the top of the list,
 * the emoji panel, card actions, and recording the open group in HomePage on pause. build() sets
 * up the activity for a group id. openLoaded() also waits until pendingRefresh is assigned, which
 * the tests take as the end of the first load. Messages are added as Profile objects from card()
 * straight into activity.messages, followed by a notify. resetHomePage() clears the static
 * HomePage.pendingGroupId after each test.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.codec.StringDecoder;
import com.caldetec.home.HomePage;
import com.caldetec.model.Profile;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * 群聊页。隐藏的 JSON 键都是空串，"状态码"与"数据"同键，答复的 200 分支在本副本里走不到：
 * 加载、轮询、发送都走其出错的一支；需要已有消息的工作（翻旧消息、卡片按钮）由测试放入消息。
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    @After
    public void resetHomePage() {
        // A static field keeps its value across tests in the same run, and a pause writes to it,
        // so it is reset here.
        HomePage.pendingGroupId = 0;
    }

    // 各个附加数据的键都是空串，只放群 id
    private static ActivityController<GroupChatActivity> build(int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra(StringDecoder.decode(""), groupId);
        return Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
    }

    // 打开并等到首次加载回来
    private static GroupChatActivity openLoaded(int groupId) {
        GroupChatActivity activity = build(groupId).get();
        // pendingRefresh is set once the first load returns, so a non-null value marks that load
        // as done. The wait is capped at 5000 ms.
        TestSupport.idleUntil(() -> activity.pendingRefresh != null, 5000);
        return activity;
    }

    private static Profile card(int id, boolean mine) {
        Profile p = new Profile();
        // id feeds position, the token text and expires (1000 + id), and mine goes into visible.
        // The "4" later shown on an own card matches attempts.
        p.position = id;
        p.count = 2;
        p.token = "card " + id;
        p.expires = 1000 + id;
        p.visible = mine;
        p.fresh = true;
        p.mode = 3;
        p.attempts = 4;
        return p;
    }

    @Test
    public void opensOnlyForAGroupAndShowsTheListWithAMessageWhenLoadingFails() {
        GroupChatActivity none = build(0).get();
        // Group id 0 finishes the activity at once with one toast.
        assertTrue(none.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());

        GroupChatActivity activity = build(7).get();
        assertFalse(activity.isFinishing());
        TestSupport.idleUntil(() -> activity.pendingRefresh != null, 5000);
        // Even when the first load fails, the list is shown, the empty view is hidden and the
        // adapter is empty; a second toast reports the failure.
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, activity.adapter.getCount());
        // 没有群公告可显示
        assertNull(ShadowDialog.getLatestDialog());
    }
    @Test
    public void pollsForNewMessagesEvery15SecondsUntilTheScreenCloses() {
        ActivityController<GroupChatActivity> controller = build(8);
        GroupChatActivity activity = controller.get();
        TestSupport.idleUntil(() -> activity.pendingRefresh != null, 5000);
        // The poll is a PeriodicRefreshTask posted on refreshHandler. Fifteen virtual seconds run
        // it once; destroying the activity removes it, so no poll runs after the screen closes.
        Runnable poll = activity.pendingRefresh;
        assertTrue(poll instanceof PeriodicRefreshTask);
        assertTrue(activity.refreshHandler.hasCallbacks(poll));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // 跑过一次后又排上了下一次
        assertTrue(activity.refreshHandler.hasCallbacks(poll));
        controller.pause().stop().destroy();
        assertFalse(activity.refreshHandler.hasCallbacks(poll));
    }

    @Test
    public void sendsTypedTextButNotAnEmptyInputAndShowsWhyASendFailed() {
        GroupChatActivity activity = openLoaded(9);
        int toasts = ShadowToast.shownToastCount();
        View send = activity.findViewById(R.id.send_button);
        activity.inputView.setText("   ");
        send.performClick();
        // Input of only spaces is not sent and stays in the box. " hello " is sent, the box is
        // cleared, and the failure adds one toast but no message.
        assertEquals("   ", activity.inputView.getText().toString());

        activity.inputView.setText(" hello ");
        send.performClick();
        assertEquals("", activity.inputView.getText().toString());
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 1, 5000);
        assertEquals(0, activity.adapter.getCount());

        // 服务器拒绝时显示它的消息
        new GroupChatSendCallback(activity).onSuccess("{\"\":500}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.adapter.getCount());
    }

    @Test
    public void scrollingToTheTopLoadsOlderMessagesOnlyAfterTheFirstLoadAndWhileThereAreMore() throws InterruptedException {
        GroupChatActivity activity = openLoaded(10);
        // Twenty cards with ids 20 to 39; oldestMessageId matches the first one.
        for (int id = 20; id < 40; id++) activity.messages.add(card(id, false));
        activity.oldestMessageId = 20;
        activity.adapter.notifyDataSetChanged();
        // 首次加载未成功：不翻旧消息
        activity.listView.setSelection(0);
        stepAllNever(() -> activity.loadingMore);

        // With hasMore set to false, selecting row 1 does start a load of older messages and adds
        // one header view.
        activity.hasMore = false;
        activity.listView.setSelection(1);
        TestSupport.stepUntil(() -> activity.loadingMore);
        assertEquals(1, activity.listView.getHeaderViewsCount());
        // 答复来后去掉加载提示，不加消息（先离开顶部，免得随即再次加载）
        activity.listView.setSelection(19);
        TestSupport.idleUntil(() -> !activity.loadingMore, 5000);
        assertEquals(0, activity.listView.getHeaderViewsCount());
        // The answer leaves the 20 messages unchanged.
        assertEquals(20, activity.adapter.getCount());

        // 已没有更早的消息：不再加载
        activity.oldestMessageId = -1;
        activity.listView.setSelection(0);
        stepAllNever(() -> activity.loadingMore);
    }

    // 逐条执行主线程上已到期的消息，每条之后确认条件从未成立
    private static void stepAllNever(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A zero next-task time means nothing is queued. The loop also stops at the first task due
        // in the future, so delayed work such as the poll does not run here.
        while (!looper.getNextScheduledTaskTime().isZero()
                && looper.getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis()) {
            looper.runOneTask();
            assertFalse(condition.getAsBoolean());
        }
    }

    @Test
    public void thePanelTogglesInsertsAnEmojiCodeAndClosesWhenTheInputIsTapped() {
        GroupChatActivity activity = openLoaded(11);
        View more = activity.findViewById(R.id.more_button);
        more.performClick();
        // Idling 200 virtual ms before checking gives the panel time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.panelView.getVisibility());
        assertTrue(activity.panelShown);
        GridView grid = activity.findViewById(R.id.emoji_grid);
        // Picking grid position 4 inserts the code "5" into the input.
        TestSupport.pickEmoji(grid, 4, activity.inputView);
        assertEquals("5", activity.inputView.getText().toString());
        more.performClick();
        assertEquals(View.GONE, activity.panelView.getVisibility());

        more.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Tapping the input closes the panel and clears panelShown.
        activity.inputView.performClick();
        assertEquals(View.GONE, activity.panelView.getVisibility());
        assertFalse(activity.panelShown);

        int toasts = ShadowToast.shownToastCount();
        // The emoji button only shows a toast.
        activity.findViewById(R.id.emoji_button).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCardsActionWorksOnceAndMyOwnCardShowsItsCount() {
        GroupChatActivity activity = openLoaded(12);
        Profile theirs = card(1, false);
        activity.messages.add(theirs);
        activity.messages.add(card(2, true));
        activity.adapter.notifyDataSetChanged();

        TextView action = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.aJL5oanG);
        assertEquals(View.VISIBLE, action.getVisibility());
        // The first click on another user's card action returns true, sets locked and makes the
        // action unclickable. A freshly bound view of the same row then refuses the click, so the
        // lock is kept across getView calls.
        assertTrue(action.performClick());
        assertTrue(theirs.locked);
        assertFalse(action.isClickable());
        action = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.aJL5oanG);
        assertFalse(action.performClick());

        TextView mine = activity.adapter.getView(1, null, activity.listView).findViewById(R.id.aJL5oanG);
        // An own card shows "4" in the action view, and that view is not clickable.
        assertEquals("4", mine.getText().toString());
        assertFalse(mine.isClickable());

        // 卡片与群资料按钮打开的页面类名被隐藏
        View card = activity.adapter.getView(0, null, activity.listView).findViewById(R.id.aOM9byCW);
        assertThrows(NoClassDefFoundError.class, card::performClick);
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.group_info_button).performClick());
    }

    @Test
    public void leavingTellsTheHomePageWhichGroupWasOpenAndBackCloses() {
        ActivityController<GroupChatActivity> controller = build(13);
        // Pausing alone is enough to store 13 in HomePage.pendingGroupId.
        controller.pause();
        assertEquals(13, HomePage.pendingGroupId);
        GroupChatActivity activity = controller.get();
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
