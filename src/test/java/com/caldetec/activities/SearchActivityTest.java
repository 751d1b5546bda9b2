/*
 * Tests the search screen: the type tabs, searching by button or keyboard, saved history chips and
 * their clear sheet, paging on scroll, and the like, follow and open actions on result rows.
 * Helpers add prepared JSON rows straight into resultItems and render them. They also report
 * scrolls to the ScrollView's listeners, and replace loadCallback so that a callback built in the
 * test counts as the current request. Server answers are fed to the callbacks directly, and the
 * main looper is idled so that the posted UI updates take place before the checks.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldetec.TestSupport;
import com.caldetec.util.Preferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The activity is built from an explicit Intent so it starts the same way it would from
        // another screen.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** 模拟一条已加载的结果（隐藏键为空串，id 即其值） */
    private static JSONObject addRow(SearchActivity activity, boolean post, int id) throws Exception {
        // The row is keyed the way the activity reads ids, so the id argument becomes the row's
        // id.
        JSONObject item = new JSONObject().put("", id);
        activity.resultItems.add(item);
        // With post set, the row is drawn by renderHistoryItem; otherwise it is drawn by
        // renderResult.
        if (post) SearchActivity.renderHistoryItem(activity, item);
        else SearchActivity.renderResult(activity, item);
        return item;
    }

    /** 滚动后由下一帧通知滚动监听（宿主无绘制表面，这里代为通知） */
    static void scrolled(ScrollView scrollView) {
        ReflectionHelpers.callInstanceMethod(scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static void search(SearchActivity activity, String text) {
        // The search bar's children are used by position: index 2 is the search button and index 0
        // is the close control, which the last test clicks.
        activity.searchInput.setText(text);
        ((ViewGroup) activity.searchInput.getParent()).getChildAt(2).performClick();
    }

    /** 服务器的回复交给当前请求的回调（较早请求的回复不再作用） */
    private static SearchResponseCallback current(SearchActivity activity) {
        activity.loadCallback = new SearchResponseCallback(activity);
        return activity.loadCallback;
    }

    @Test
    public void tabsPickTheSearchTypeAndTheInputType() {
        SearchActivity activity = open();
        assertEquals(0, activity.selectedTab);
        // Tab 2 switches the input to numbers only and colours itself 0xFF1A7F5A, while the other
        // tabs show 0xFF666666.
        activity.tabViews[2].performClick();
        assertEquals(2, activity.selectedTab);
        assertEquals(InputType.TYPE_CLASS_NUMBER, activity.searchInput.getInputType());
        assertEquals(0xFF1A7F5A, activity.tabViews[2].getCurrentTextColor());
        assertEquals(0xFF666666, activity.tabViews[0].getCurrentTextColor());
        activity.tabViews[1].performClick();
        // Tab 1 switches back to plain text with suggestions turned off and greys out tab 2 again.
        assertEquals(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_TEXT,
                activity.searchInput.getInputType());
        assertEquals(0xFF666666, activity.tabViews[2].getCurrentTextColor());
    }

    @Test
    public void searchByButtonAndByImeSavesHistoryAndEndsWithEmptyText() {
        SearchActivity activity = open();
        // The view held in backButton is shown only while saved history exists: it is gone on
        // first open and visible after a search.
        assertEquals(View.GONE, activity.backButton.getVisibility());

        // 关键词为空：只提示
        search(activity, "   ");
        // Whitespace alone trims to an empty keyword, so the search only shows a toast and never
        // sets loading.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.loading);

        search(activity, "  cat ");
        // The keyword is trimmed before it is stored, so "  cat " becomes "cat".
        assertEquals("cat", activity.query);
        assertTrue(activity.loading);
        assertEquals(View.VISIBLE, activity.searchingView.getVisibility());
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());
        // A new keyword is added to history as its first chip.
        assertEquals("cat", ((TextView) activity.historyContainer.getChildAt(0)).getText().toString());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        assertEquals(View.GONE, activity.searchingView.getVisibility());
        // The request failed with no rows loaded, so the empty text is shown once loading ends.
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());

        activity.searchInput.setText("dog");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // IME_ACTION_DONE does not search; only IME_ACTION_SEARCH does.
        assertEquals("cat", activity.query);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("dog", activity.query);
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        // Two searches leave two chips, with the newest ("dog") at index 0.
        assertEquals(2, activity.historyContainer.getChildCount());
        assertEquals("dog", ((TextView) activity.historyContainer.getChildAt(0)).getText().toString());

        // 上一次搜索未回来时再次搜索：它迟到的失败不再提示
        SearchResponseCallback earlier = activity.loadCallback;
        activity.searchInput.setText("cow");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        earlier.onFailure("x");
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        // The count is still 1, so the late failure delivered to the earlier callback added no
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void serverAnswersShowTheEmptyTextOnlyWhenNothingIsLoaded() throws Exception {
        SearchActivity activity = open();
        // A non-success answer while nothing is loaded shows the empty text.
        current(activity).onSuccess("{\"\":\"500\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());

        activity.emptyText.setVisibility(View.GONE);
        addRow(activity, true, 1);
        current(activity).onSuccess("{\"\":\"500\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // When rows already exist, the same answer leaves the empty text hidden.
        assertEquals(View.GONE, activity.emptyText.getVisibility());

        // 按 ID 搜索：未找到时显示提示
        activity.tabViews[2].performClick();
        current(activity).onSuccess("{\"\":\"404\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // On the ID tab, a 404 answer shows the empty text as "not found".
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());

        activity.loading = true;
        activity.searchingView.setVisibility(View.VISIBLE);
        current(activity).onFailure("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loading);
        assertEquals(View.GONE, activity.searchingView.getVisibility());
        // A failure clears loading, hides the searching view and shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() throws Exception {
        SearchActivity activity = open();
        activity.searchInput.setText("cat");
        activity.query = "cat";
        // Ten rows give the scroll view enough content to reach its end.
        for (int i = 1; i <= 10; i++) addRow(activity, true, i);
        shadowOf(Looper.getMainLooper()).idle();

        // 没有更多时不加载
        activity.hasMore = false;
        activity.scrollView.scrollTo(0, 100000);
        scrolled(activity.scrollView);
        assertFalse(activity.loading);

        activity.scrollView.scrollTo(0, 0);
        // Scrolling back to the top and reporting it first makes the next report a new move to the
        // end.
        scrolled(activity.scrollView);
        activity.hasMore = true;
        activity.scrollView.scrollTo(0, 100000);
        scrolled(activity.scrollView);
        assertTrue(activity.loading);
        // While the next page is still loading, the list keeps its 10 rows; new rows come only
        // with an answer.
        assertEquals(10, activity.resultItems.size());
        TestSupport.idleUntil(() -> !activity.loading, 10000);
    }

    @Test
    public void historyChipSearchesAgainAndTheSheetClearsTheHistory() {
        SearchActivity activity = open();
        search(activity, "cat");
        TestSupport.idleUntil(() -> !activity.loading, 10000);
        search(activity, "dog");
        TestSupport.idleUntil(() -> !activity.loading, 10000);

        // Chips are newest first, so index 1 is the older "cat", and clicking it runs that search
        // again.
        activity.historyContainer.getChildAt(1).performClick();
        assertEquals("cat", activity.searchInput.getText().toString());
        assertEquals("cat", activity.query);
        assertTrue(activity.loading);
        TestSupport.idleUntil(() -> !activity.loading, 10000);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The clear control is child 1 of the history panel's first child.
        View clear = ((ViewGroup) ((ViewGroup) activity.backButton).getChildAt(0)).getChildAt(1);
        // base is the content child count before the sheet opens; each opened sheet adds one
        // overlay child.
        int base = content.getChildCount();
        // 取消与点击遮罩只关闭面板；点击面板本身不处理
        clear.performClick();
        FrameLayout overlay = (FrameLayout) content.getChildAt(base);
        LinearLayout sheet = (LinearLayout) overlay.getChildAt(0);
        sheet.performClick();
        assertEquals(base + 1, content.getChildCount());
        // Child 5 of the sheet cancels, removing the overlay without clearing anything.
        sheet.getChildAt(5).performClick();
        assertEquals(base, content.getChildCount());
        clear.performClick();
        content.getChildAt(base).performClick();
        assertEquals(base, content.getChildCount());
        // Closing through cancel or the overlay keeps the history panel visible.
        assertEquals(View.VISIBLE, activity.backButton.getVisibility());

        clear.performClick();
        ((LinearLayout) ((FrameLayout) content.getChildAt(base)).getChildAt(0)).getChildAt(3).performClick();
        assertEquals(base, content.getChildCount());
        assertEquals(View.GONE, activity.backButton.getVisibility());
        // Clearing also removes the stored entry from SharedPreferences.
        assertFalse(activity.getSharedPreferences("", Context.MODE_PRIVATE).contains(""));
        // A freshly opened activity also hides the history panel, so the clear was saved and not
        // just shown.
        assertEquals(View.GONE, open().backButton.getVisibility());
    }

    @Test
    public void likeOnAPostResultNeedsASignIn() throws Exception {
        SearchActivity activity = open();
        addRow(activity, true, 7);
        // Child 2 of a post card is its like box.
        View likeBox = ((ViewGroup) activity.resultContainer.getChildAt(0)).getChildAt(2);
        likeBox.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        Preferences.putString2(activity, "", "token");
        likeBox.performClick();
        // With a token stored, the click sends a request instead of showing a toast, so the count
        // stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void followOnAUserResultShowsTheServersAnswer() throws Exception {
        SearchActivity activity = open();
        activity.tabViews[1].performClick();
        JSONObject item = addRow(activity, false, 5);
        // Child 2 of a user card is the follow label; the callbacks below receive it to update.
        TextView label = (TextView) ((ViewGroup) activity.resultContainer.getChildAt(0)).getChildAt(2);
        label.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        Preferences.putString2(activity, "", "token");
        label.performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        // 服务器拒绝时提示其消息；请求失败时提示
        new FollowResponseCallback(activity, item, label).onSuccess("{\"\":\"403\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("403", ShadowToast.getTextOfLatestToast());
        new FollowResponseCallback(activity, item, label).onFailure("x");
        shadowOf(Looper.getMainLooper()).idle();
        // A refusal shows the server's message and a failure adds one more toast, giving 3 toasts
        // in all.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void resultsOpenTheirPostOrUserAndCloseFinishes() throws Exception {
        SearchActivity activity = open();
        // Rows are a post with id 0, a user with id 0 and a user with id 9.
        addRow(activity, true, 0);
        addRow(activity, false, 0);
        addRow(activity, false, 9);
        ViewGroup card = (ViewGroup) activity.resultContainer.getChildAt(0);
        // 目标页面类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, card::performClick);
        // id 不大于 0 时不打开
        ((ViewGroup) card.getChildAt(0)).getChildAt(0).performClick();
        activity.resultContainer.getChildAt(1).performClick();
        // Neither id-0 target started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The user row with id 9 navigates, and the navigation throws.
        assertThrows(NoClassDefFoundError.class, () -> activity.resultContainer.getChildAt(2).performClick());

        ((ViewGroup) activity.searchInput.getParent()).getChildAt(0).performClick();
        // The close control at index 0 of the search bar finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
