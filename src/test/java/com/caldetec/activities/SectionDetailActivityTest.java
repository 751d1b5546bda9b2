/*
 * Tests the section detail screen: the title header, the post list with its empty, loading and
 * no-more footers, paging on scroll, and pull-to-refresh. It also covers the sort tabs and sort
 * sheet, the follow and like actions, expanding the description, and navigation. open() waits for
 * the first-page request to finish before returning. addPosts() fills sectionItems and calls
 * renderItems, the same rebuild a page answer triggers. Touch events and scroll reports drive the
 * refresh and paging paths, and the callbacks are called directly with JSON answers.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionDetailActivityTest {

    /** 打开分区页并等首屏请求回来（隐藏的 extra 键都是空串，只放标题） */
    private static SectionDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionDetailActivity.class);
        intent.putExtra("", "Cats");
        SectionDetailActivity activity = Robolectric.buildActivity(SectionDetailActivity.class, intent).setup().get();
        // Waiting until loading is false keeps the first-page request from changing the list
        // during a test.
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        return activity;
    }

    /** 放入已加载的帖子并重建列表，如 ListResponseTask 所做 */
    private static void addPosts(SectionDetailActivity activity, int count) throws Exception {
        for (int i = 1; i <= count; i++) activity.sectionItems.add(new JSONObject().put("", i));
        SectionDetailActivity.renderItems(activity);
        // The rebuild posts work to the main looper, so it is idled before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Events land at x 100 with a chosen y, which is enough for the vertical drag checks.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void headerAndFirstPageShowTheTitleThenTheEmptyText() throws Exception {
        SectionDetailActivity activity = open();
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.aztcuC)).getText().toString());
        // The title extra fills both header views, aztcuC and aBgJst.
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.aBgJst)).getText().toString());
        // 请求到不了服务器：头部不变，列表只剩头部、空提示和隐藏的底部视图
        assertTrue(activity.noMoreData);
        assertEquals(3, activity.listContainer.getChildCount());
        assertTrue(activity.listContainer.getChildAt(1) instanceof TextView);
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // 有帖子且没有更多时，卡片之后显示“没有更多”底部
        activity.hasMore = false;
        addPosts(activity, 2);
        // Two cards with hasMore false give 4 children: the header, 2 cards and the footer. The
        // empty text is removed.
        assertEquals(4, activity.listContainer.getChildCount());
        View card = activity.listContainer.getChildAt(1);
        assertEquals("1", ((TextView) card.findViewById(R.id.aVlrItQr)).getText().toString());
        // The footer is shown, and its child found by tag is hidden, leaving the no-more state.
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.loadingView.findViewWithTag("").getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        SectionDetailActivity activity = open();
        addPosts(activity, 10);
        activity.scrollView.scrollTo(0, 100000);
        SearchActivityTest.scrolled(activity.scrollView);
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        assertEquals(10, activity.sectionItems.size());
        // The next page failed, so there are still 10 items and 12 children: the header, 10 cards
        // and the footer.
        assertEquals(12, activity.listContainer.getChildCount());

        // 没有更多时不再加载
        activity.hasMore = false;
        activity.scrollView.scrollTo(0, 0);
        SearchActivityTest.scrolled(activity.scrollView);
        activity.scrollView.scrollTo(0, 100000);
        SearchActivityTest.scrolled(activity.scrollView);
        // With hasMore false, reaching the end again starts no load.
        assertFalse(activity.loading);
    }

    @Test
    public void pullingDownRefreshesTheList() throws Exception {
        SectionDetailActivity activity = open();
        addPosts(activity, 2);
        touch(activity.refreshLayout, MotionEvent.ACTION_DOWN, 10);
        touch(activity.refreshLayout, MotionEvent.ACTION_MOVE, 60);
        touch(activity.refreshLayout, MotionEvent.ACTION_MOVE, 600);
        // The finger goes down at y 10 and is pulled to y 600, a 590-pixel drag, before release;
        // this starts a refresh.
        touch(activity.refreshLayout, MotionEvent.ACTION_UP, 600);
        assertTrue(activity.refreshing);
        assertNotNull(activity.pendingRefresh);
        // A refresh clears the loaded items at once, before any answer arrives.
        assertTrue(activity.sectionItems.isEmpty());
        TestSupport.idleUntil(() -> !activity.refreshing, 10000);
        assertNull(activity.pendingRefresh);
        // After the refresh ends, pendingRefresh is cleared and the list is back to its 3-child
        // empty state.
        assertEquals(3, activity.listContainer.getChildCount());

        // 正在加载时下拉只收起头部
        activity.loading = true;
        SectionDetailActivity.startPullRefresh(activity);
        // Because a load is already running, startPullRefresh sets neither refreshing nor
        // pendingRefresh.
        assertFalse(activity.refreshing);
        assertNull(activity.pendingRefresh);
    }

    @Test
    public void sortTabsAndTheSortSheet() {
        SectionDetailActivity activity = open();
        // 与当前排序相同的标签不重新加载
        activity.tabFourth.performClick();
        activity.tabThird.performClick();
        // tabThird matches the current sort, so sortType stays as it was and nothing loads.
        assertEquals("", activity.sortType);
        assertFalse(activity.loading);
        // 其他标签换了排序，但隐藏的颜色为空串，Color.parseColor("") 抛出
        assertThrows(StringIndexOutOfBoundsException.class, () -> activity.tabFirst.performClick());
        // sortType is changed before the colour update throws, so the new sort is kept.
        assertNotEquals("", activity.sortType);

        // 排序面板：遮罩先加上，面板标题的颜色同样抛出；点遮罩关闭
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // The sort sheet's overlay is added to content before the throw, so the count still rises
        // by one.
        assertThrows(StringIndexOutOfBoundsException.class, () -> activity.findViewById(R.id.aDkoUAVC).performClick());
        assertEquals(before + 1, content.getChildCount());
        View overlay = content.getChildAt(before);
        assertTrue(overlay instanceof FrameLayout);
        ((ViewGroup) overlay).getChildAt(0).performClick();
        assertEquals(before + 1, content.getChildCount());
        // Clicking the overlay itself removes it.
        overlay.performClick();
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void followLikeAndFollowAuthorNeedASignInAndTheFollowAnswerHidesTheButton() throws Exception {
        SectionDetailActivity activity = open();
        View followButton = activity.findViewById(R.id.aJJEp7r5vm);
        // Following the section without signing in shows one toast.
        followButton.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        // 卡片上的点赞与关注作者（作者文本抛出后未绑定到卡片，按程序的接法直接点）
        JSONObject item = new JSONObject().put("", 3);
        // Both listeners run straight from onClick with a null view; each shows a sign-in toast,
        // bringing the total to 3.
        new ToggleItemListener(activity, 3, item, new boolean[1], new ImageView(activity), new TextView(activity)).onClick(null);
        new ItemClickListener(activity, 9, item, new TextView(activity)).onClick(null);
        assertEquals(3, ShadowToast.shownToastCount());
        // No sign-in means no load or request has begun.
        assertFalse(activity.loading);

        // 关注分区：服务器的其他答复提示其消息；409 表示已关注，按钮隐藏
        new ActionCallback(activity).onSuccess("{\"\":500}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        // A non-409 answer shows its message and leaves the follow button visible.
        assertEquals(View.VISIBLE, followButton.getVisibility());
        new ActionCallback(activity).onSuccess("{\"\":409}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.subscribed);
        // The 409 answer marks the section as subscribed and hides the button.
        assertEquals(View.GONE, followButton.getVisibility());

        // 关注作者：其他答复提示其消息
        TextView label = new TextView(activity);
        new SectionStatusCallback(activity, item, label).onSuccess("{\"\":403}");
        shadowOf(Looper.getMainLooper()).idle();
        // An answer of 403 to following the author shows the server's message.
        assertEquals("403", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expandDescriptionOpenLinksAndBack() throws Exception {
        SectionDetailActivity activity = open();
        activity.findViewById(R.id.an_O_).performClick();
        // an_O_ switches the description between unlimited lines and 2 lines.
        assertEquals(Integer.MAX_VALUE, activity.descriptionView.getMaxLines());
        activity.findViewById(R.id.an_O_).performClick();
        assertEquals(2, activity.descriptionView.getMaxLines());

        // 目标页面的类名被隐藏，Class.forName("") 失败
        addPosts(activity, 1);
        View card = activity.listContainer.getChildAt(1);
        // The card, its adDRmPWn view and the awJ8ah0_ and aQ5ZWCBOq views all navigate, and each
        // navigation throws.
        assertThrows(NoClassDefFoundError.class, card::performClick);
        assertThrows(NoClassDefFoundError.class, () -> card.findViewById(R.id.adDRmPWn).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.awJ8ah0_).performClick());
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.aQ5ZWCBOq).performClick());

        activity.findViewById(R.id.aOHNhg).performClick();
        // aOHNhg finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
