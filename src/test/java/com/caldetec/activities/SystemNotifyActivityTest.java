/*
 * Tests SystemNotifyActivity, which picks its list from an int intent extra. Types 1, 3 and 4 each
 * load one list with their own adapter, while the default merges five sources into defaultItems
 * for a MultiTypeAdapter. Tests open the screen, wait until the first refresh leaves the empty
 * state, and read request paths from StandInServer's queue. Results are fed by running
 * MessageMergeTask or MessageLoadHandler directly. Per-source loaded flags mark sources that
 * returned less than a full page, and scrolling to the top asks only sources still unfinished. Row
 * tests bind items and check clicks, clickable spans and dialogs.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;
import com.caldetec.stub.StandInServer;

import java.util.ArrayList;
import java.util.List;

import com.caldetec.stub.StandInServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemNotifyActivityTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        // The server's request queue outlives each test, so it is drained (100 per wait, until
        // empty) before paths() counts this test's requests.
        while (StandInServer.takeRequest(100) != null) {
            // 丢弃之前测试留下的请求
        }
    }

    /** 按页面类型打开；tabType 为 0 时不带 extra（默认类型）。等到首次刷新失败显示空状态 */
    private static SystemNotifyActivity open(int tabType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemNotifyActivity.class);
        // No extra at all for type 0, so the screen takes its default path.
        if (tabType != 0) intent.putExtra("", tabType);
        SystemNotifyActivity activity = Robolectric.buildActivity(SystemNotifyActivity.class, intent).setup().get();
        // Visible empty view with loading cleared means the first refresh ended with nothing to
        // show.
        TestSupport.idleUntil(() -> activity.emptyView.getVisibility() == View.VISIBLE && !activity.loading, 15000);
        return activity;
    }

    /** 等待若干个请求到达替身服务器，返回它们的路径 */
    private static List<String> paths(int count) throws Exception {
        List<String> result = new ArrayList<>();
        while (result.size() < count) {
            Request request = StandInServer.takeRequest(10000);
            // A timeout ends the wait early, so the list can be shorter than count and the
            // caller's equality check then fails.
            if (request == null) break;
            result.add(request.getPath());
        }
        return result;
    }

    /** 把一行放进列表的数据，返回列表的适配器为它做出的行视图 */
    private static View row(SystemNotifyActivity activity, List<JSONObject> items, JSONObject item) {
        items.add(item);
        // The item goes into the activity's own list, so the adapter's getView for the last
        // position builds this item's row.
        return activity.listView.getAdapter().getView(items.size() - 1, null, activity.listView);
    }

    /** 合并列表：模拟一次刷新的五个数据源结果 */
    private static void merge(SystemNotifyActivity activity, JSONArray... sources) {
        // Clearing every loaded flag makes each merge judge all five sources anew.
        activity.typeOneLoaded = activity.typeThreeLoaded = activity.typeFourLoaded = false;
        activity.defaultLoaded = activity.extraLoaded = false;
        MessageFetchTask fetch = new MessageFetchTask(activity, "", "", "", "", "", null, 1, 1, 1, 1, 1, true);
        // A null source adds no rows; for example rows(3), rows(2), null, rows(1), null merges to
        // 3+2+0+1+0 = 6 items.
        new MessageMergeTask(fetch, null, sources[0], 1, sources[1], 1, sources[2], 1, sources[3], 1, sources[4], 1, true).run();
    }

    private static JSONArray rows(int count) throws Exception {
        JSONArray array = new JSONArray();
        // Each object holds its index, so the first row's content text reads "0".
        for (int i = 0; i < count; i++) array.put(new JSONObject().put("", i));
        return array;
    }

    @Test
    public void eachTabTypeLoadsItsOwnListAndShowsTheEmptyStateWhenTheLoadFails() throws Exception {
        int[] types = {1, 3, 4};
        Class<?>[] adapters = {NotificationAdapter.class, ItemListAdapter.class, NoticeListAdapter.class};
        // 页码与每页条数接在地址末尾（其余片段为隐藏的空串）
        String[] firstPage = {"/110", "/110", "/1"};
        for (int i = 0; i < types.length; i++) {
            SystemNotifyActivity activity = open(types[i]);
            assertTrue(adapters[i].isInstance(activity.listView.getAdapter()));
            // The first page request path differs for type 4 from types 1 and 3.
            assertEquals(firstPage[i], paths(1).get(0));
            assertEquals(View.GONE, activity.listView.getVisibility());
            // The title text stays empty for every type.
            assertEquals("", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        }
    }

    @Test
    public void defaultFeedMergesItsFiveListsAndReportsThemRead() throws Exception {
        SystemNotifyActivity activity = open(0);
        assertTrue(activity.listView.getAdapter() instanceof MultiTypeAdapter);
        // The default feed asks all five sources on open.
        assertEquals(List.of("/1", "/1", "/1", "/1", "/1"), paths(5));

        merge(activity, rows(3), rows(2), null, rows(1), null);
        assertEquals(6, activity.defaultItems.size());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        View first = activity.listView.getAdapter().getView(0, null, activity.listView);
        assertEquals("0", ((TextView) first.findViewById(R.id.item_content)).getText().toString());
        // 刷新成功后四个已读上报
        assertEquals(List.of("/", "/", "/", "/"), paths(4));
    }

    @Test
    public void aSourceIsDoneWhenItReturnsLessThanAPage() throws Exception {
        SystemNotifyActivity activity = open(0);
        paths(5);
        // 第一个数据源每页 20 条，其余每页 10 条
        merge(activity, rows(20), rows(10), rows(10), rows(10), rows(10));
        assertFalse(activity.typeOneLoaded || activity.typeThreeLoaded || activity.typeFourLoaded
                || activity.defaultLoaded || activity.extraLoaded);
        assertEquals(60, activity.defaultItems.size());

        // Each source now returns one short of a page, so all are done; the total is 19+4×9 = 55,
        // not 115, because the merge replaces the list.
        merge(activity, rows(19), rows(9), rows(9), rows(9), rows(9));
        assertTrue(activity.typeOneLoaded && activity.typeThreeLoaded && activity.typeFourLoaded
                && activity.defaultLoaded && activity.extraLoaded);
        assertEquals(55, activity.defaultItems.size());

        // 刷新没有任何条目：空状态
        merge(activity, rows(0), null, null, null, null);
        assertEquals(0, activity.defaultItems.size());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void scrollingToTheTopLoadsOlderItemsUntilEverySourceIsDone() throws Exception {
        SystemNotifyActivity activity = open(0);
        paths(5);
        // Only the first source returns a full page; the null ones count as done.
        merge(activity, rows(20), null, null, null, null);
        // Drains the four read reports sent after the merge.
        paths(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loading);

        // Moving to position 0 is the top-of-list trigger for loading older items.
        activity.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // 只请求还没取完的第一个数据源的第 2 页
        assertEquals("/2", paths(1).get(0));
        // The second page gets no usable answer, so the list keeps its 20 rows and a single header
        // view.
        TestSupport.idleUntil(() -> activity.refreshed, 15000);
        assertFalse(activity.loading);
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        assertTrue(activity.refreshed);
        assertEquals(1, activity.listView.getHeaderViewsCount());
        assertEquals(20, activity.defaultItems.size());
    }

    @Test
    public void aFailedPageOfTheNoticeListKeepsTheListAndAFailedRefreshEmptiesIt() throws Exception {
        SystemNotifyActivity activity = open(4);
        paths(1);
        activity.emptyView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        // A page-2 loader that is not a refresh, used to feed later-page failures.
        TypeFourFetchRunnable task = new TypeFourFetchRunnable(activity, "", null, false, 2);
        // Both failure kinds, no body and an error code, clear loading and keep the shown list on
        // a later page.
        for (String body : new String[] {null, "{\"\":500}"}) {
            activity.loading = true;
            new MessageLoadHandler(task, null, body, false, 2).run();
            assertFalse(activity.loading);
            assertEquals(View.VISIBLE, activity.listView.getVisibility());
            assertEquals(View.GONE, activity.emptyView.getVisibility());
        }
        // The same error on a page-1 refresh swaps the list for the empty state.
        new MessageLoadHandler(task, null, "{\"\":500}", true, 1).run();
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void rowsOpenTheirTargets() throws Exception {
        // 类型1：头像打开用户，整行打开来源；id 为 0 时不动
        SystemNotifyActivity one = open(1);
        // With id 7 the row shows "7", and both the aVlrItQr text and the adDRmPWn and row clicks
        // try to open a screen.
        View userRow = row(one, one.typeOneItems, new JSONObject().put("", 7));
        assertEquals("7", ((TextView) userRow.findViewById(R.id.aVlrItQr)).getText().toString());
        assertThrows(NoClassDefFoundError.class, () -> userRow.findViewById(R.id.adDRmPWn).performClick());
        assertThrows(NoClassDefFoundError.class, () -> userRow.performClick());
        View blankRow = row(one, one.typeOneItems, new JSONObject().put("", 0));
        blankRow.performClick();
        assertNull(shadowOf(one).getNextStartedActivity());

        // 类型3：图标与整行打开目标
        SystemNotifyActivity three = open(3);
        View itemRow = row(three, three.typeThreeItems, new JSONObject().put("", 7));
        assertEquals("7", ((TextView) itemRow.findViewById(R.id.notify_title)).getText().toString());
        assertThrows(NoClassDefFoundError.class, () -> itemRow.findViewById(R.id.notify_icon).performClick());

        // 类型4：非纯文本且有详情的行弹出详情
        SystemNotifyActivity four = open(4);
        // Value 1 shows no detail dialog; value 0 shows one whose message is "0".
        row(four, four.typeFourItems, new JSONObject().put("", 1)).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        row(four, four.typeFourItems, new JSONObject().put("", 0)).performClick();
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(detail.isShowing());
        assertEquals("0", shadowOf(detail).getMessage().toString());

        // 合并列表：需确认的行先弹两按钮确认框，确认后打开目标
        SystemNotifyActivity merged = open(0);
        View pairRow = row(merged, merged.defaultItems, new JSONObject().put("", ""));
        assertNotNull(pairRow.findViewById(R.id.notify_icon));
        pairRow.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Collects clickable text views depth first in child order, so index 0 is the first button
        // in layout order.
        List<View> buttons = clickables(confirm.getWindow().getDecorView(), new ArrayList<>());
        // The first button of the confirm dialog tries to open the target.
        assertThrows(NoClassDefFoundError.class, () -> buttons.get(0).performClick());
    }

    private static List<View> clickables(View view, List<View> found) {
        // Only TextViews with a click listener are kept; groups are walked whatever they are.
        if (view instanceof TextView && view.hasOnClickListeners()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickables(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void namesInARowTextOpenTheirTargetsAndTheRowShowsTheFullText() throws Exception {
        SystemNotifyActivity activity = open(0);
        ViewGroup parent = activity.listView;
        // One item is bound by four different binders in turn.
        JSONObject item = new JSONObject().put("", 5);

        View count = LayoutInflater.from(activity).inflate(R.layout.item_notify_default, parent, false);
        // The count binder gives its content one clickable span, and tapping the row shows a
        // dialog.
        SystemNotifyActivity.bindCountItem(activity, count, item);
        assertSpansOpen(count, 1);
        count.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View link = LayoutInflater.from(activity).inflate(R.layout.item_notify_default, parent, false);
        SystemNotifyActivity.bindLinkItem(activity, link, item);
        assertSpansOpen(link, 2);

        View detail = LayoutInflater.from(activity).inflate(R.layout.item_notify_message, parent, false);
        SystemNotifyActivity.bindDetailItem(activity, detail, item);
        assertSpansOpen(detail, 2);
        Dialog before = ShadowDialog.getLatestDialog();
        detail.performClick();
        // Comparing with the earlier dialog shows this tap made a new one.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

        // 不需确认的行：有说明时弹出说明
        View pair = LayoutInflater.from(activity).inflate(R.layout.item_notify_message, parent, false);
        SystemNotifyActivity.bindPairItem(activity, pair, item);
        assertSpansOpen(pair, 2);
        before = ShadowDialog.getLatestDialog();
        pair.performClick();
        // Even without a confirm step, the tap on this row shows a new dialog.
        assertTrue(ShadowDialog.getLatestDialog() != before);
    }

    private static void assertSpansOpen(View row, int expected) {
        TextView content = row.findViewById(R.id.item_content);
        // The cast requires the binder to have set spanned text; plain text would throw
        // ClassCastException here.
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(expected, spans.length);
        for (ClickableSpan span : spans) {
            // Each clickable span tries to open its target when tapped.
            assertThrows(NoClassDefFoundError.class, () -> span.onClick(content));
        }
    }

    @Test
    public void backCloses() {
        SystemNotifyActivity activity = open(4);
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
