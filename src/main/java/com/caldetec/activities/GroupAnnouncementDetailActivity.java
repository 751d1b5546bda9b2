/*
 * Shows one group announcement from intent extras, reports it as read, and lists members under two
 * tabs that page independently. onCreate fills the header, wires listeners and ends with
 * selectTab(this, 1), which redraws the tabs, rebuilds the list and requests a page if that tab
 * has not loaded. Paging state lives in two GroupAnnouncementListState objects picked by stateOf;
 * loadPage reads and sets their flags, and refreshList draws whichever state belongs to
 * selectedTab. Scrolling reaches loadMore through the scroll listener.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.TimeUtil;
import com.caldetec.views.ShimmerLoadingView;

import java.util.HashMap;
import java.util.Map;

/**
 * 群公告详情页面：显示公告内容与图片，上报已读，并分两个标签分页显示成员。
 */
public class GroupAnnouncementDetailActivity extends Activity {

    /**
     * Intent extra keys; onCreate reads every one, falling back to 0, false or null when an extra
     * is absent.
     */
    public static final String EXTRA_ID = StringDecoder.decode("");
    public static final String EXTRA_FEATURED = StringDecoder.decode("");
    public static final String EXTRA_USERNAME = StringDecoder.decode("");
    public static final String EXTRA_AVATAR = StringDecoder.decode("");
    public static final String EXTRA_CONTENT = StringDecoder.decode("");
    public static final String EXTRA_IMAGE = StringDecoder.decode("");
    public static final String EXTRA_TIME = StringDecoder.decode("");

    /**
     * Read from EXTRA_ID with 0 as default; it goes into both the member page URL and the read
     * report.
     */
    int announcementId;

    /** 公告正文（折叠显示） */
    TextView titleView;

    /** 展开全文按钮 */
    View contentView;

    ScrollView scrollView;

    /** 滚动区域内容 */
    View headerView;

    /** 成员加载中 */
    View progressBar;

    ShimmerLoadingView coverShimmer;

    ShimmerLoadingView bodyShimmer;

    /** 标签 1 与标签 0 的分页状态 */
    final GroupAnnouncementListState tabOneState = new GroupAnnouncementListState();
    /**
     * stateOf returns tabOneState for tab 1 and this state for every other value, including 0.
     */
    final GroupAnnouncementListState tabTwoState = new GroupAnnouncementListState();

    int selectedTab = 1;

    /** 两个标签的人数 */
    int likeCount;
    int commentCount;

    /**
     * From EXTRA_FEATURED; it picks which pair of label prefixes updateTabs writes before the two
     * counts.
     */
    boolean featured;

    private TextView tabOneView;
    private TextView tabTwoView;
    private LinearLayout memberList;
    private View memberEmpty;

    /** 切换标签 */
    static void selectTab(GroupAnnouncementDetailActivity activity, int tab) {
        // selectedTab is set first because updateTabs and refreshList both read it; cached rows
        // are drawn before any request, so a revisited tab shows its rows at once.
        activity.selectedTab = tab;
        activity.updateTabs();
        activity.refreshList();
        // Only an unloaded tab triggers a request here.
        if (!activity.stateOf(tab).loaded) {
            activity.loadPage(tab);
        }
    }

    /** 无权查看成员（403）：隐藏成员区域 */
    static void hideMemberSection(GroupAnnouncementDetailActivity activity) {
        // Hides the divider, tab row, list, empty hint and spinner together, so no part of the
        // member area stays visible.
        activity.findViewById(R.id.gad_member_divider).setVisibility(View.GONE);
        activity.findViewById(R.id.gad_tab_row).setVisibility(View.GONE);
        activity.memberList.setVisibility(View.GONE);
        activity.memberEmpty.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
    }

    private GroupAnnouncementListState stateOf(int tab) {
        return tab == 1 ? tabOneState : tabTwoState;
    }

    /** 请求指定标签的下一页成员（加载中或已无更多时忽略） */
    private void loadPage(int tab) {
        GroupAnnouncementListState state = stateOf(tab);
        // This method sets loading but never clears it, so repeated scroll events during one
        // request send nothing more; hasMore false stops paging for that tab for good.
        if (state.loading || !state.hasMore) {
            return;
        }
        state.loading = true;
        progressBar.setVisibility(View.VISIBLE);
        // The URL joins the saved preference string, the announcement id, the tab and the state's
        // current page; the same tab and page are handed to the callback along with the response.
        String url = ApiUrls.GROUP_ANNOUNCEMENT_MEMBERS_URL + StringDecoder.decode("") + Preferences.getSavedString(this)
                + StringDecoder.decode("") + announcementId + StringDecoder.decode("") + tab
                + StringDecoder.decode("") + state.page;
        HttpUtil.fetchAsync(url, new GroupAnnouncementPageCallback(this, tab, state.page));
    }

    /** 滚动到底部时加载当前标签的下一页 */
    void loadMore() {
        // Always pages the selected tab, so scrolling never loads the hidden one.
        loadPage(selectedTab);
    }

    /** 更新两个标签的人数与选中样式 */
    void updateTabs() {
        // featured chooses between two prefixes per label and the count is appended, so with
        // likeCount 5 the first tab reads its prefix followed by 5.
        tabOneView.setText(StringDecoder.decode(featured ? "" : "") + likeCount);
        tabTwoView.setText(StringDecoder.decode(featured ? "" : "") + commentCount);
        // The selected tab gets dark 0xFF222222 bold text and the other grey 0xFF999999 normal
        // text; any selectedTab other than 1 highlights the second tab.
        tabOneView.setTextColor(selectedTab == 1 ? 0xFF222222 : 0xFF999999);
        tabTwoView.setTextColor(selectedTab == 1 ? 0xFF999999 : 0xFF222222);
        tabOneView.setTypeface(null, selectedTab == 1 ? Typeface.BOLD : Typeface.NORMAL);
        tabTwoView.setTypeface(null, selectedTab == 1 ? Typeface.NORMAL : Typeface.BOLD);
    }

    /** 按当前标签重新生成成员列表 */
    void refreshList() {
        // Every existing row is discarded first, so calling this after each page arrives redraws
        // the whole list instead of appending.
        GroupAnnouncementListState state = stateOf(selectedTab);
        memberList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (GroupAnnouncementEntry entry : state.items) {
            View row = inflater.inflate(R.layout.item_group_announcement_member_row, memberList, false);
            ((TextView) row.findViewById(R.id.gamr_username)).setText(entry.title);
            // entry.summary is used as the avatar URL and entry.title as the shown name; no load
            // callback is passed.
            ImageLoader.displayCircle(entry.summary, row.findViewById(R.id.gamr_avatar), null);
            row.setOnClickListener(new GroupAnnouncementOpenListener(this, entry));
            memberList.addView(row);
        }
        // Needs both loaded and no items, so the hint stays hidden while the first page is still
        // loading.
        memberEmpty.setVisibility(state.loaded && state.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_group_announcement_detail);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.gad_titlebar));

        announcementId = getIntent().getIntExtra(EXTRA_ID, 0);
        featured = getIntent().getBooleanExtra(EXTRA_FEATURED, false);
        String username = getIntent().getStringExtra(EXTRA_USERNAME);
        String avatar = getIntent().getStringExtra(EXTRA_AVATAR);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        String image = getIntent().getStringExtra(EXTRA_IMAGE);
        long time = getIntent().getLongExtra(EXTRA_TIME, 0L);

        findViewById(R.id.gad_btn_back).setOnClickListener(new GroupAnnouncementDetailBackListener(this));
        // All view fields must be bound before the selectTab call at the end, because updateTabs
        // and refreshList dereference the tab views, memberList and memberEmpty.
        scrollView = findViewById(R.id.gad_scroll);
        headerView = findViewById(R.id.gad_scroll_content);
        titleView = findViewById(R.id.gad_content);
        contentView = findViewById(R.id.gad_btn_expand);
        progressBar = findViewById(R.id.gad_member_loading);
        coverShimmer = findViewById(R.id.gad_avatar_shimmer);
        bodyShimmer = findViewById(R.id.gad_image_shimmer);
        tabOneView = findViewById(R.id.gad_tab_yes);
        tabTwoView = findViewById(R.id.gad_tab_no);
        memberList = findViewById(R.id.gad_member_list);
        memberEmpty = findViewById(R.id.gad_member_empty);

        // 发布者与正文
        ((TextView) findViewById(R.id.gad_username)).setText(username == null ? "" : username);
        ((TextView) findViewById(R.id.gad_time)).setText(TimeUtil.formatDate(time));
        // A null content extra becomes an empty string; the pre-draw listener is added after
        // setText, so its first pass sees the final text.
        titleView.setText(content == null ? "" : content);
        titleView.getViewTreeObserver().addOnPreDrawListener(new GroupAnnouncementPreDrawListener(this));
        coverShimmer.startShimmer();
        ImageLoader.displayCircle(avatar, findViewById(R.id.gad_avatar),
                new GroupAnnouncementRetryCallback(this));

        // 公告图片，点击查看
        FrameLayout imageWrap = findViewById(R.id.gad_image_wrap);
        // With no image extra the whole frame is hidden and bodyShimmer never starts.
        if (image == null || image.isEmpty()) {
            imageWrap.setVisibility(View.GONE);
        } else {
            ImageView imageView = findViewById(R.id.gad_image);
            bodyShimmer.startShimmer();
            // The size callback receives both the image view and its frame; a tap hands the same
            // URL to the link listener.
            ImageLoader.display(image, imageView, new GroupAnnouncementImageSizeCallback(this, imageView, imageWrap));
            imageView.setOnClickListener(new GroupAnnouncementLinkClickListener(this, image));
        }

        // 上报已读
        Map<String, String> params = new HashMap<>();
        // The read report is a form of the saved preference string and the announcement id, sent
        // on every creation whether or not members load.
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        params.put(StringDecoder.decode(""), String.valueOf(announcementId));
        HttpUtil.submitFormAsync(ApiUrls.GROUP_ANNOUNCEMENT_READ_URL, params, new GroupAnnouncementDetailCallback(this));

        // 成员标签与分页
        tabOneView.setOnClickListener(new GroupAnnouncementSortNewestListener(this));
        tabTwoView.setOnClickListener(new GroupAnnouncementSortOldestListener(this));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new GroupAnnouncementScrollListener(this));
        // Runs last so every view and listener is ready before tab 1 is drawn and requested.
        selectTab(this, 1);
    }
}
