/*
 * Lists the user's own posts one page at a time for the current filter. loadPostsPage builds the
 * request from token, filter and page, and PostsLoadCallback receives the reply; refreshList then
 * rebuilds every card from items, with the footer always last. Card buttons capture the item's
 * position: delete goes through confirmDelete, which stores it in pendingDelete for
 * onDialogConfirmed, and move goes through showSectionPicker, showSections and MovePostTask to
 * movePost. onCreate must read the token and create the footer before the first load, since both
 * are used by the list code.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;
import com.caldetec.views.ShimmerLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 我的帖子：按筛选标签分页加载（首屏骨架屏、滚动加载更多、刷新），
 * 帖子卡片上可关注作者、移动到其他分区、确认后删除，以及清空列表
 * </p>
 */
public class MyPostsActivity extends Activity {

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<JSONObject> items = new ArrayList<>();   // 已加载的帖子

    int page = 1;                   // 下一页页码（从1开始）
    boolean hasMore = true;         // 是否还有更多
    boolean loading = false;        // 是否正在加载
    /**
     * Replaced with a new instance on every loadPostsPage call.
     */
    PostsLoadCallback loadCallback; // 当前列表请求的回调
    /**
     * Sent in both the page URL and the clear request; openPage changes it.
     */
    String filter = StringDecoder.decode("");  // 当前筛选
    String token = "";              // 登录Token
    /**
     * -1 means no delete is awaiting confirmation.
     */
    int pendingDelete = -1;         // 等待确认删除的帖子位置

    ScrollView scrollView;
    LinearLayout listContainer;     // 帖子卡片容器
    TextView footerView;            // 底部加载提示
    private final List<View> skeletonRows = new ArrayList<>();

    /**
     * Rounds dp times screen density; at density 2.75, 60 dp gives 165 px and 44 dp gives 121 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // ---------------- 列表 ----------------

    /** 按已加载的帖子重建列表 */
    static void refreshList(MyPostsActivity a) {
        // Removing every child also removes the footer and any skeleton rows, so the cards are
        // added at indexes 0 to size-1 and card i matches items.get(i).
        a.listContainer.removeAllViews();
        a.skeletonRows.clear();
        for (int i = 0; i < a.items.size(); i++) {
            a.listContainer.addView(a.buildCard(i));
        }
        // An empty list shows a centered placeholder and hides the footer; a non-empty list with
        // more pages leaves the footer as it was.
        if (a.items.isEmpty()) {
            TextView empty = new TextView(a);
            empty.setText(StringDecoder.decode(""));
            empty.setTextColor(0xFF999999);
            empty.setTextSize(14);
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, a.dpToPx(60), 0, a.dpToPx(60));
            a.listContainer.addView(empty);
            a.footerView.setVisibility(View.GONE);
        } else if (!a.hasMore) {
            a.footerView.setText(StringDecoder.decode(""));
            a.footerView.setVisibility(View.VISIBLE);
        }
        // Added last on every rebuild, so the footer is always the final child.
        a.listContainer.addView(a.footerView);
    }

    final void notifyPostsChanged() {
        refreshList(this);
    }

    /** 重新生成某一张卡片 */
    static void refreshItem(MyPostsActivity a, int pos) {
        // Both bounds are checked because refreshItem relies on card i sitting at child i; an
        // out-of-range position does nothing.
        if (pos < 0 || pos >= a.items.size() || pos >= a.listContainer.getChildCount()) return;
        a.listContainer.removeViewAt(pos);
        a.listContainer.addView(a.buildCard(pos), pos);
    }

    /**
     * Listeners capture pos at build time, so after items change the list must be rebuilt for
     * positions to match again.
     */
    private View buildCard(int pos) {
        JSONObject item = items.get(pos);
        View card = LayoutInflater.from(this).inflate(R.layout.item_post_simple, listContainer, false);
        TextView authorView = card.findViewById(R.id.tv_username);
        TextView followView = card.findViewById(R.id.btn_follow);
        TextView summaryView = card.findViewById(R.id.tv_summary);
        TextView sectionView = card.findViewById(R.id.tv_section);
        TextView reasonView = card.findViewById(R.id.tv_reason);

        authorView.setText(item.optString(StringDecoder.decode(""), ""));
        authorView.setOnClickListener(new OpenPositivePageClickListener(this, item.optInt(StringDecoder.decode(""))));
        summaryView.setText(item.optString(StringDecoder.decode(""), ""));
        sectionView.setText(item.optString(StringDecoder.decode(""), ""));
        sectionView.setOnClickListener(new OpenPageClickListener(this, item.optInt(StringDecoder.decode(""))));

        // 审核说明，点击查看全文
        String note = item.optString(StringDecoder.decode(""), "");
        reasonView.setText(note);
        // The note text is always set, but a click listener is attached only when it is non-empty.
        if (!note.isEmpty()) {
            reasonView.setOnClickListener(new ShareClickListener2(this, note));
        }

        // 关注状态
        if (item.optBoolean(StringDecoder.decode(""), false)) {
            followView.setText(StringDecoder.decode(""));
            followView.setTextColor(0xff1a7f5a);
        } else if (item.optBoolean(StringDecoder.decode(""), false)) {
            followView.setText(StringDecoder.decode(""));
            followView.setTextColor(0xff888888);
        } else {
            followView.setText(StringDecoder.decode(""));
            followView.setTextColor(0xff1a7f5a);
        }
        followView.setOnClickListener(new ItemClickListener3(this, pos, item, followView));

        card.findViewById(R.id.btn_move).setOnClickListener(new RunTaskClickListener(this, new PickSectionTask(this, pos)));
        card.findViewById(R.id.btn_delete).setOnClickListener(new RunOnClickListener3(this, new ConfirmDeleteTask(this, pos)));
        card.setOnClickListener(new OpenDetailClickListener3(this, item.optString(StringDecoder.decode(""), "")));
        return card;
    }

    private void showSkeletonRows() {
        // Clears the container, footer included, and adds five shimmering rows that
        // hideSkeletonRows can later remove one by one.
        listContainer.removeAllViews();
        skeletonRows.clear();
        for (int i = 0; i < 5; i++) {
            View row = LayoutInflater.from(this).inflate(R.layout.item_post_skeleton, listContainer, false);
            ShimmerLoadingView.startAllIn(row);
            listContainer.addView(row);
            skeletonRows.add(row);
        }
    }

    static void hideSkeletonRows(MyPostsActivity a) {
        // Only skeleton rows are removed, with their shimmer stopped first; cards and footer stay
        // in place.
        for (View row : a.skeletonRows) {
            ShimmerLoadingView.stopAllIn(row);
            a.listContainer.removeView(row);
        }
        a.skeletonRows.clear();
    }

    static void hideLoading(MyPostsActivity a) {
        a.loading = false;
        a.footerView.setVisibility(View.GONE);
    }

    /** 加载下一页：第一页显示骨架屏，之后显示底部加载提示 */
    static void loadPostsPage(MyPostsActivity a) {
        // loading is set before the request; this method does not read loading or hasMore itself.
        // Page 1 replaces the whole list with skeletons, later pages show the footer text under
        // existing cards.
        a.loading = true;
        if (a.page == 1) {
            a.showSkeletonRows();
        } else {
            a.footerView.setText(StringDecoder.decode(""));
            a.footerView.setVisibility(View.VISIBLE);
        }
        a.loadCallback = new PostsLoadCallback(a);
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + a.token + StringDecoder.decode("") + a.filter
                + StringDecoder.decode("") + a.page, a.loadCallback);
    }

    /** 从第一页重新加载 */
    static void reloadPosts(MyPostsActivity a) {
        // items are cleared and page reset to 1 before loading, so the reload shows skeletons
        // rather than stale cards.
        a.page = 1;
        a.hasMore = true;
        a.items.clear();
        loadPostsPage(a);
    }

    /** 切换筛选标签 */
    static void openPage(MyPostsActivity a, String key) {
        a.filter = key;
        reloadPosts(a);
    }

    // ---------------- 帖子操作 ----------------

    /** 关注/取消关注作者 */
    static void toggleFollow(MyPostsActivity a, int pos, JSONObject item, TextView label) {
        // With an empty token only a toast appears and no request is sent.
        if (a.token.isEmpty()) {
            ToastUtil.showToast(a, StringDecoder.decode(""));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The author id is read with optInt, so a missing id is sent as 0.
        params.put(StringDecoder.decode(""), String.valueOf(item.optInt(StringDecoder.decode(""))));
        params.put(StringDecoder.decode(""), a.token);
        HttpUtil.submitFormAsync(ApiUrls.USER_FOLLOW, params, new FollowCallback2(a, item, label));
    }

    /** 删除确认框 */
    static void confirmDelete(MyPostsActivity a, int pos) {
        // Stored before the dialog is shown, so the confirm path reads the position the user
        // chose.
        a.pendingDelete = pos;
        Dialog dialog = new Dialog(a);
        LinearLayout body = a.dialogBody(dialog);
        body.setOnClickListener(new SkipClickListener(a));
        body.addView(a.dialogText(StringDecoder.decode(""), 0xFF222222));

        LinearLayout buttons = new LinearLayout(a);
        buttons.setGravity(Gravity.END);
        TextView cancel = a.dialogText(StringDecoder.decode(""), 0xFF888888);
        cancel.setOnClickListener(new CancelDialogClickListener(a, dialog));
        // The confirm text is red 0xFFE53935 and the cancel text grey.
        TextView confirm = a.dialogText(StringDecoder.decode(""), 0xFFE53935);
        confirm.setOnClickListener(new DismissAndRefreshListener(a, dialog));
        buttons.addView(cancel);
        buttons.addView(confirm);
        body.addView(buttons);
        dialog.show();
    }

    /** 确认删除 */
    final void onDialogConfirmed() {
        // pendingDelete is read and reset to -1 first, so a second call finds -1 and sends
        // nothing.
        int pos = pendingDelete;
        pendingDelete = -1;
        // Checked again because items may have changed while the dialog was open; a stored 3 with
        // two items left sends no request.
        if (pos < 0 || pos >= items.size()) return;
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), items.get(pos).optString(StringDecoder.decode(""), ""));
        params.put(StringDecoder.decode(""), token);
        HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params, new PostDeleteCallback(this, pos));
    }

    /** 移动帖子：弹出分区选择框，再请求分区列表 */
    static void showSectionPicker(MyPostsActivity a, int pos) {
        Dialog dialog = new Dialog(a);
        LinearLayout body = a.dialogBody(dialog);
        body.setOnClickListener(new IgnoreClickListener(a));
        TextView title = a.dialogText(StringDecoder.decode(""), 0xFF222222);
        title.setTypeface(null, Typeface.BOLD);
        body.addView(title);

        // The list starts empty inside a 280 dp scroll area and is filled by showSections when the
        // reply arrives.
        ScrollView scroll = new ScrollView(a);
        LinearLayout list = new LinearLayout(a);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        body.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, a.dpToPx(280)));

        TextView cancel = a.dialogText(StringDecoder.decode(""), 0xFF888888);
        cancel.setOnClickListener(new DismissDialogClickListener2(a, dialog));
        body.addView(cancel);
        dialog.show();
        // The request is sent after the dialog is shown; the callback receives the empty list, the
        // dialog and the post position.
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + a.token, new ProgressCallback(a, list, dialog, pos));
    }

    /** 填充分区列表 */
    static void showSections(MyPostsActivity a, LinearLayout list, Dialog dialog, int pos, String response) {
        try {
            JSONObject root = new JSONObject(response);
            // A non-200 status or any parse error leaves the list empty with no message; a missing
            // status makes getInt throw into the catch.
            if (root.getInt(StringDecoder.decode("")) != 200) return;
            JSONArray sections = root.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                String name = section.optString(StringDecoder.decode(""), "");
                TextView row = a.dialogText(name, 0xFF222222);
                // Each row dismisses the dialog and then runs a MovePostTask with that section's
                // id, 0 if missing, and its name.
                row.setOnClickListener(new DismissThenRunClickListener(a, dialog,
                        new MovePostTask(a, pos, section.optInt(StringDecoder.decode("")), name)));
                list.addView(row);
            }
        } catch (Exception ignored) {
        }
    }

    static void movePost(MyPostsActivity a, int pos, int sectionId, String title) {
        // Returns without a request when the position no longer fits items.
        if (pos < 0 || pos >= a.items.size()) return;
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), a.items.get(pos).optString(StringDecoder.decode(""), ""));
        params.put(StringDecoder.decode(""), String.valueOf(sectionId));
        params.put(StringDecoder.decode(""), a.token);
        // Sends post id, section id and token; the chosen section name goes to ResetPostsCallback.
        HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params, new ResetPostsCallback(a, title));
    }

    /** 清空当前筛选下的帖子 */
    static void clearPosts(MyPostsActivity a) {
        // Sends the token with the current filter, so only posts under that filter are targeted.
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), a.token);
        params.put(StringDecoder.decode(""), a.filter);
        HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params, new MyPostsCallback(a));
    }

    private LinearLayout dialogBody(Dialog dialog) {
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(0xFFFFFFFF);
        body.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(12));
        dialog.setContentView(body);
        return body;
    }

    private TextView dialogText(String text, int color) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(15);
        // Minimum 44 dp height and 64 dp width keep each dialog line large enough to tap.
        view.setMinHeight(dpToPx(44));
        view.setMinWidth(dpToPx(64));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dpToPx(4), dpToPx(10), dpToPx(4), dpToPx(10));
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_my_posts);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.topbar));
        // The token is read before any request is built, since loadPostsPage and every action put
        // it in their requests.
        token = Preferences.getSavedString(this);

        findViewById(R.id.btn_back).setOnClickListener(new MyPostsFinishListener(this));
        findViewById(R.id.btn_refresh).setOnClickListener(new MyPostsRefreshListener(this));
        findViewById(R.id.btn_more).setOnClickListener(new RunTaskWithActivityClickListener(this, new ClearPostsTask(this)));
        findViewById(R.id.tv_tab_all).setOnClickListener(new ReloadClickListener5(this));
        findViewById(R.id.tv_tab_pending).setOnClickListener(new RetryClickListener2(this));
        findViewById(R.id.tv_tab_result).setOnClickListener(new SubmitClickListener2(this));

        scrollView = findViewById(R.id.sv_list);
        listContainer = findViewById(R.id.ll_list_wrapper);
        // The footer is created in code and not attached here; refreshList attaches it as the last
        // child.
        footerView = new TextView(this);
        footerView.setTextColor(0xFFAAAAAA);
        footerView.setTextSize(13);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, dpToPx(14), 0, dpToPx(14));
        footerView.setVisibility(View.GONE);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollLoadListener2(this));

        // Starts with page 1 under the initial filter.
        loadPostsPage(this);
    }
}
