/*
 * Tests AddFriendActivity through its package-visible state (requesting, pageIndex, hasNextPage,
 * resultItems, loadCallback and the footer, empty, retry and progress views) together with clicks
 * and editor actions. withRows fills results without any request. idle advances the looper clock
 * so animations and delayed reloads run without real waiting. Search and QR requests are left to
 * end on their own and awaited with TestSupport.idleUntil, while server answers and UI tasks such
 * as FriendInfoUpdateTask are also built and run directly, so their timing is fixed.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    private static AddFriendActivity open() {
        return Robolectric.buildActivity(AddFriendActivity.class).setup().get();
    }

    /** 模拟已加载的若干行（隐藏键为空串，值即用户 ID） */
    private static ListView withRows(AddFriendActivity activity, int... ids) throws Exception {
        for (int id : ids) {
            activity.resultItems.add(new JSONObject().put("", id));
        }
        activity.adapter.notifyDataSetChanged();
        ListView list = activity.findViewById(R.id.lv_result);
        // Selecting row 0 and idling lays the rows out, so list.getChildAt(i) is row i in the
        // tests that use this helper.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * This moves the looper's clock forward and runs every task that falls due, which completes
     * animations and postDelayed work.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void searchByButtonAndByImeEndsWithTheEmptyText() {
        AddFriendActivity activity = open();
        EditText input = activity.findViewById(R.id.et_search_friend);
        View searchButton = activity.findViewById(R.id.tv_search_action);

        // 关键词为空：只提示，不请求
        input.setText("   ");
        searchButton.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.requesting);

        // Spaces around the text do not block the search; a non-blank keyword starts a request and
        // shows the footer.
        input.setText(" ann ");
        searchButton.performClick();
        assertTrue(activity.requesting);
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());
        TestSupport.idleUntil(() -> !activity.requesting, 10000);
        assertEquals(View.GONE, activity.footerView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(1, activity.pageIndex);

        // 输入法只认“搜索”键；ID 查询同样以空提示结束
        input.setText("42");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(activity.requesting);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.requesting);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // 上一次搜索未回来时再次搜索：它迟到的失败不结束新的搜索
        AddFriendCallback earlier = activity.loadCallback;
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The task runs synchronously on the test thread, so the assertions below see its effect
        // at once.
        new FriendStatusTask(earlier, true).run();
        assertTrue(activity.requesting);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        TestSupport.idleUntil(() -> !activity.requesting, 10000);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        // Once the second search has ended, hasNextPage is false, so scrolling to the end would
        // request nothing more.
        assertFalse(activity.hasNextPage);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        AddFriendActivity activity = open();
        // Thirty rows with ids 1 to 30 give a list in which selecting the last row counts as
        // reaching the end.
        int[] ids = new int[30];
        for (int i = 0; i < ids.length; i++) ids[i] = i + 1;
        ListView list = withRows(activity, ids);
        // This is set by hand as if the loaded page had reported more results; reaching the end
        // then requests the next page.
        activity.hasNextPage = true;
        list.setSelection(list.getCount() - 1);
        TestSupport.idleUntil(() -> !activity.hasNextPage && !activity.requesting, 10000);
        // 翻页失败：不显示空提示，也不再翻页，已有结果保留
        assertEquals(View.GONE, activity.footerView.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(30, activity.resultItems.size());
    }

    @Test
    public void followButtonIsShownForOtherUsersAndShowsTheServersAnswer() throws Exception {
        AddFriendActivity activity = open();
        // Row 0 keeps aUH9XyMk9do hidden, and row 5 shows it, along with its id as text in
        // aGOrIYEPN8Zj.
        ListView list = withRows(activity, 0, 5);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.aUH9XyMk9do).getVisibility());
        TextView follow = list.getChildAt(1).findViewById(R.id.aUH9XyMk9do);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("5", ((TextView) list.getChildAt(1).findViewById(R.id.aGOrIYEPN8Zj)).getText().toString());
        // The background is expected to be a plain ColorDrawable; any other drawable type makes
        // this cast throw.
        assertEquals(0xFF2F80ED, ((ColorDrawable) follow.getBackground()).getColor());
        follow.performClick();

        // 服务器拒绝时提示其消息；网络失败另有提示
        ShadowToast.reset();
        JSONObject item = activity.resultItems.get(1);
        // A new FriendCallback is built for each answer; the string 403 in the JSON answer is
        // expected as the toast text.
        new FriendCallback(activity, item, follow).onSuccess("{\"\":\"403\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        new FriendCallback(activity, item, follow).onFailure("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());

        // 自己那一行不显示关注按钮
        Preferences.putInt2(RuntimeEnvironment.getApplication(), "", 5);
        activity.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.aUH9XyMk9do).getVisibility());
    }

    @Test
    public void rowsOpenTheirScreensAndBackFinishes() throws Exception {
        AddFriendActivity activity = open();
        ListView list = withRows(activity, 5);
        // 目标页面类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> list.getChildAt(0).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.iv_search_scan).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.iv_qrcode).performClick());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myQrCardLoadsRetriesReloadsAtExpiryAndCollapses() {
        AddFriendActivity activity = open();
        View row = activity.findViewById(R.id.ll_my_qrcode);
        View card = activity.findViewById(R.id.fl_qr_card);
        assertEquals(View.GONE, card.getVisibility());

        // 没有登录令牌：卡片展开后即停止
        row.performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertFalse(activity.loading);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // With a value stored, tapping the row starts loading with the progress bar shown; the
        // load then ends with the retry view visible.
        Preferences.putString2(activity, "", "token");
        row.performClick();
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        assertEquals(View.VISIBLE, activity.retryView.getVisibility());
        assertFalse(activity.finished);
        // 点卡片重试
        card.performClick();
        assertTrue(activity.loading);
        assertEquals(View.GONE, activity.retryView.getVisibility());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        // Clearing the stored value before the retry tap makes the reload stop at once, so
        // retryView stays hidden.
        Preferences.putString2(activity, "", "");
        card.performClick();
        assertEquals(View.GONE, activity.retryView.getVisibility());

        // 服务器给出二维码：显示昵称与 ID，到期（至少 3 秒）后重新加载
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        AddFriendResultCallback owner = new AddFriendResultCallback(activity);
        // The task runs directly with an expiry 10 seconds ahead in epoch seconds; name and id 42
        // must be shown as text.
        new FriendInfoUpdateTask(owner, true, qr, "ann", 42, System.currentTimeMillis() / 1000 + 10).run();
        assertTrue(activity.finished);
        assertEquals("ann", activity.nameView.getText().toString());
        assertEquals("42", activity.idView.getText().toString());
        // Five of the ten seconds have passed, so the expiry reload is still pending as
        // hideRunnable on mainHandler.
        idle(5000);
        assertTrue(activity.mainHandler.hasCallbacks(activity.hideRunnable));
        // 已加载的卡片点一下收起，不再到期刷新
        card.performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(activity.mainHandler.hasCallbacks(activity.hideRunnable));

        // An expiry of 1 second after the epoch is long past, so the reload waits the 3-second
        // minimum: the card is still gone at 2.9 s and shown again at 3.1 s.
        new FriendInfoUpdateTask(owner, true, qr, "ann", 42, 1).run();
        idle(2900);
        assertEquals(View.GONE, card.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, card.getVisibility());
    }

    @Test
    public void searchFocusSlidesTheSearchActionInAndBlurWithoutTextSlidesItOut() {
        AddFriendActivity activity = open();
        EditText input = activity.findViewById(R.id.et_search_friend);
        View action = activity.findViewById(R.id.tv_search_action);

        // Focus hides the history list and animates the search action to panelWidth and full
        // opacity within 500 ms of looper time.
        input.requestFocus();
        assertEquals(View.GONE, activity.historyLayout.getVisibility());
        idle(500);
        assertEquals(activity.panelWidth, action.getLayoutParams().width);
        assertEquals(1.0f, action.getAlpha(), 0.001f);

        // 有文字时失去焦点不收起
        input.setText("ann");
        input.clearFocus();
        idle(500);
        assertEquals(activity.panelWidth, action.getLayoutParams().width);

        input.requestFocus();
        // Emptying the text before blurring lets the collapse run, so the action's width animates
        // to 0 and the history list returns.
        input.setText("");
        input.clearFocus();
        idle(500);
        assertEquals(0, action.getLayoutParams().width);
        assertEquals(View.VISIBLE, activity.historyLayout.getVisibility());
    }
}
