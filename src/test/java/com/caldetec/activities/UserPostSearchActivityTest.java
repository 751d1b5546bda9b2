/*
 * Tests UserPostSearchActivity, which searches one user's posts by keyword, with the user id taken
 * from the intent. It adds result rows to listContainer and loads the next page when scrolled near
 * the end. Tests start searches through the button and the keyboard action, pass server answers
 * straight to UserPostSearchCallback, and check isLoading, searchingView, emptyText and toasts.
 * Only the callback held in loadCallback changes the screen, so answers to an earlier search are
 * dropped.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.caldetec.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserPostSearchActivityTest {

    private static UserPostSearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPostSearchActivity.class);
        // The activity reads this extra back as userId 42.
        intent.putExtra("", 42);
        return Robolectric.buildActivity(UserPostSearchActivity.class, intent).setup().get();
    }

    /** 模拟一条已加载的帖子（隐藏键为空串，id 即其值） */
    private static void addRow(UserPostSearchActivity activity, int id) throws Exception {
        JSONObject item = new JSONObject().put("", id);
        // Data and row are added together so listContainer and loadedItems stay in step.
        activity.loadedItems.add(item);
        UserPostSearchActivity.addRow(activity, item);
    }

    /** 服务器的回复交给当前请求的回调（较早请求的回复不再作用） */
    private static UserPostSearchCallback current(UserPostSearchActivity activity) {
        activity.loadCallback = new UserPostSearchCallback(activity);
        return activity.loadCallback;
    }

    @Test
    public void searchByButtonAndByImeEndsWithEmptyText() {
        UserPostSearchActivity activity = open();
        assertEquals(42, activity.userId);
        // The search button is the third child of the input's parent; the back button is the
        // first.
        View button = ((ViewGroup) activity.searchInput.getParent()).getChildAt(2);

        // 关键词为空：只提示
        activity.searchInput.setText("  ");
        // Whitespace trims to empty, so only a toast is shown and no load starts.
        button.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.isLoading);

        activity.searchInput.setText(" cat ");
        button.performClick();
        // The keyword is stored trimmed.
        assertEquals("cat", activity.keyword);
        assertTrue(activity.isLoading);
        assertEquals(View.VISIBLE, activity.searchingView.getVisibility());
        // Once the load ends with nothing found, the searching view hides and the empty text
        // shows.
        TestSupport.idleUntil(() -> !activity.isLoading, 10000);
        assertEquals(View.GONE, activity.searchingView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());

        activity.searchInput.setText("dog");
        // IME_ACTION_DONE is ignored; only IME_ACTION_SEARCH starts a search.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("cat", activity.keyword);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("dog", activity.keyword);
        assertEquals(View.GONE, activity.emptyText.getVisibility());

        // 上一次搜索未回来时再次搜索：它迟到的失败不再提示
        UserPostSearchCallback earlier = activity.loadCallback;
        button.performClick();
        earlier.onFailure("x");
        TestSupport.idleUntil(() -> !activity.isLoading, 10000);
        // Still one toast: the late failure of the replaced callback showed nothing.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void serverAnswersShowTheEmptyTextOnlyWhenNothingIsLoaded() throws Exception {
        UserPostSearchActivity activity = open();
        // An error answer with nothing loaded shows the empty text; the next step shows that a
        // loaded row keeps it hidden.
        current(activity).onSuccess("{\"\":\"500\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());

        activity.emptyText.setVisibility(View.GONE);
        addRow(activity, 1);
        current(activity).onSuccess("{\"\":\"500\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.emptyText.getVisibility());

        activity.isLoading = true;
        activity.searchingView.setVisibility(View.VISIBLE);
        // A failure clears loading, hides the searching view and shows one toast.
        current(activity).onFailure("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isLoading);
        assertEquals(View.GONE, activity.searchingView.getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() throws Exception {
        UserPostSearchActivity activity = open();
        for (int i = 1; i <= 10; i++) addRow(activity, i);
        shadowOf(Looper.getMainLooper()).idle();

        // 尚未搜索（关键词为空）时不加载
        activity.scrollView.scrollTo(0, 100000);
        SearchActivityTest.scrolled(activity.scrollView);
        assertFalse(activity.isLoading);

        // Returning to the top first makes the next jump to the end a fresh scroll.
        activity.scrollView.scrollTo(0, 0);
        SearchActivityTest.scrolled(activity.scrollView);
        activity.keyword = "cat";
        activity.scrollView.scrollTo(0, 100000);
        SearchActivityTest.scrolled(activity.scrollView);
        assertTrue(activity.isLoading);
        // Loading has started but no rows are added yet; waiting lets the request end before the
        // test returns.
        assertEquals(10, activity.loadedItems.size());
        TestSupport.idleUntil(() -> !activity.isLoading, 10000);
    }

    @Test
    public void rowsLikeAndOpenTheirPostAndBackFinishes() throws Exception {
        UserPostSearchActivity activity = open();
        addRow(activity, 0);
        addRow(activity, 8);
        ViewGroup first = (ViewGroup) activity.listContainer.getChildAt(0);

        // 未登录时点赞只提示
        first.getChildAt(1).performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        // id 不大于 0 时不打开；否则目标页面类名被隐藏，Class.forName("") 失败
        first.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertThrows(NoClassDefFoundError.class, () -> activity.listContainer.getChildAt(1).performClick());

        ((ViewGroup) activity.searchInput.getParent()).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
