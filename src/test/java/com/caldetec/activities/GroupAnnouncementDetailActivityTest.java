/*
 * Tests for GroupAnnouncementDetailActivity. They cover showing an announcement from intent
 * extras, expanding long text, and the two member tabs, each with its own state object holding
 * loading, loaded, hasMore and items. They also cover paging when the scroll view nears its bottom
 * and the answers handled by GroupAnnouncementPageCallback. open() waits until tabOneState stops
 * loading, so every test starts after the first tab's initial request. Tests set a tab's loaded
 * and items directly to render rows without any request.
 */
package com.caldetec.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GroupAnnouncementDetailActivityTest {

    /** 各附加数据的隐藏键同为空串：只放一个字符串，它同时充当发布者、正文与图片地址 */
    private GroupAnnouncementDetailActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAnnouncementDetailActivity.class);
        if (text != null) {
            intent.putExtra(GroupAnnouncementDetailActivity.EXTRA_CONTENT, text);
        }
        GroupAnnouncementDetailActivity activity =
                Robolectric.buildActivity(GroupAnnouncementDetailActivity.class, intent).setup().get();
        // Later asserts on the loading flags would otherwise still see this initial tab-one
        // request.
        TestSupport.idleUntil(() -> !activity.tabOneState.loading, 10000);
        return activity;
    }

    /** 滚动；Robolectric 不绘制帧，由测试代为通知滚动监听（框架在绘制时做的事） */
    private static void scrollTo(GroupAnnouncementDetailActivity activity, int y) {
        activity.scrollView.scrollTo(0, y);
        // dispatchOnScrollChanged is not part of the public API, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(activity.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static String text(GroupAnnouncementDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAnnouncementFromItsExtrasAndOpensItsImage() {
        // With no content extra, the content is empty and both the image wrapper and coverShimmer
        // stay gone.
        GroupAnnouncementDetailActivity plain = open(null);
        assertEquals("", text(plain, R.id.gad_content));
        assertEquals(View.GONE, plain.findViewById(R.id.gad_image_wrap).getVisibility());
        assertEquals(View.GONE, plain.coverShimmer.getVisibility());

        GroupAnnouncementDetailActivity activity = open("Meet at nine");
        assertEquals("Meet at nine", text(activity, R.id.gad_content));
        assertEquals("Meet at nine", text(activity, R.id.gad_username));
        // A non-empty text makes the image wrapper visible; its click is then expected to throw
        // NoClassDefFoundError.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gad_image_wrap).getVisibility());
        // 查看页类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, () -> activity.findViewById(R.id.gad_image).performClick());
        activity.findViewById(R.id.gad_btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longTextCanBeExpanded() {
        StringBuilder longText = new StringBuilder();
        // Forty lines make the content long enough for the activity to show contentView, the
        // control that expands it.
        for (int i = 0; i < 40; i++) {
            longText.append("line ").append(i).append('\n');
        }
        GroupAnnouncementDetailActivity activity = open(longText.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.contentView.getVisibility());
        // The click lifts titleView's line limit to Integer.MAX_VALUE and hides contentView, so
        // the text can be expanded only once.
        activity.contentView.performClick();
        assertEquals(Integer.MAX_VALUE, activity.titleView.getMaxLines());
        assertEquals(View.GONE, activity.contentView.getVisibility());
    }

    @Test
    public void twoMemberTabsLoadAndPageOnScroll() {
        GroupAnnouncementDetailActivity activity = open("x");
        // Tab one is selected on open (selectedTab is 1) and its count reads "0". Selected tab
        // text is 0xFF222222 and unselected text 0xFF999999.
        assertEquals(1, activity.selectedTab);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        TextView yes = activity.findViewById(R.id.gad_tab_yes);
        TextView no = activity.findViewById(R.id.gad_tab_no);
        assertEquals("0", yes.getText().toString());
        assertEquals(0xFF222222, yes.getCurrentTextColor());

        // Switching tabs sets selectedTab to 0. Because tab two is not loaded yet, its load
        // starts, with progressBar shown until it ends.
        no.performClick();
        assertEquals(0, activity.selectedTab);
        assertEquals(0xFF222222, no.getCurrentTextColor());
        assertEquals(0xFF999999, yes.getCurrentTextColor());
        assertTrue(activity.tabTwoState.loading);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        TestSupport.idleUntil(() -> !activity.tabTwoState.loading, 10000);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // 列表很长：离底部超过 80 像素时不加载，滚到底部附近时加载当前标签的下一页
        for (int i = 0; i < 30; i++) {
            activity.tabTwoState.items.add(new GroupAnnouncementEntry());
        }
        // Marking tab two loaded with 30 items lets selecting it again render those rows without a
        // request, making headerView tall enough to scroll.
        activity.tabTwoState.loaded = true;
        no.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scrollTo(activity, 0);
        assertFalse(activity.tabTwoState.loading);
        // This offset is the bottom of the content: for example, a 3000-pixel header in an
        // 800-pixel scroll view gives y = 2200. Reaching it starts tab two's next page and leaves
        // tab one idle.
        scrollTo(activity, activity.headerView.getHeight() - activity.scrollView.getHeight());
        assertTrue(activity.tabTwoState.loading);
        assertFalse(activity.tabOneState.loading);
        TestSupport.idleUntil(() -> !activity.tabTwoState.loading, 10000);

        // 已无更多时不再请求
        activity.tabTwoState.hasMore = false;
        // Even at the bottom, hasMore set to false keeps loading false.
        scrollTo(activity, activity.headerView.getHeight());
        assertFalse(activity.tabTwoState.loading);
    }

    @Test
    public void membersOfALoadedTabOpenAndAnEmptyTabSaysSo() {
        GroupAnnouncementDetailActivity activity = open("x");
        GroupAnnouncementEntry member = new GroupAnnouncementEntry();
        member.index = 7;
        member.title = "alice";
        // The row shows this entry's title in gamr_username; the empty notice stays hidden while
        // the tab has an item.
        activity.tabTwoState.items.add(member);
        activity.tabTwoState.loaded = true;
        activity.findViewById(R.id.gad_tab_no).performClick();
        assertFalse(activity.tabTwoState.loading);
        LinearLayout list = activity.findViewById(R.id.gad_member_list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("alice", ((TextView) row.findViewById(R.id.gamr_username)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gad_member_empty).getVisibility());
        // 用户页类名被隐藏：Class.forName("") 失败
        assertThrows(NoClassDefFoundError.class, row::performClick);

        // Tab one marked loaded but with no items: selecting it clears the member rows and shows
        // gad_member_empty, without a request.
        activity.tabOneState.loaded = true;
        activity.findViewById(R.id.gad_tab_yes).performClick();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gad_member_empty).getVisibility());
    }

    @Test
    public void answersOfTheServerForAPage() {
        GroupAnnouncementDetailActivity activity = open("x");
        activity.tabOneState.loading = true;
        activity.progressBar.setVisibility(View.VISIBLE);
        // The asserts show that this failure clears tabOneState.loading and hides progressBar.
        new GroupAnnouncementPageCallback(activity, 1, 1).onFailure("timeout");
        assertFalse(activity.tabOneState.loading);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // 403：无权查看成员，隐藏成员区域
        new GroupAnnouncementPageCallback(activity, 1, 1).onSuccess("{\"\":403}");
        assertEquals(View.GONE, activity.findViewById(R.id.gad_tab_row).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gad_member_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gad_member_divider).getVisibility());
    }
}
