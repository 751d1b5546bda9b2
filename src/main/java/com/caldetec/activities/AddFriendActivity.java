package com.caldetec.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加好友页面。
 * 按 ID 或昵称搜索用户（分页）、关注/取关、我的二维码卡片（到期自动刷新）。
 */
public class AddFriendActivity extends Activity {

    final Handler handler = new Handler(Looper.getMainLooper());
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 二维码到期后重新加载
    final Runnable hideRunnable = new AddFriendRefreshRunnable(this);

    final List<JSONObject> resultItems = new ArrayList<>();
    FriendListAdapter adapter;
    View footerView;
    TextView emptyView;
    boolean hasNextPage = false;
    int pageIndex = 1;
    boolean requesting = false;
    AddFriendCallback loadCallback;
    private String keyword = "";

    EditText searchInput;
    View historyLayout;
    View popupView;
    int panelWidth;

    private View qrCard;
    ProgressBar progressBar;
    TextView retryView;
    ImageView qrImageView;
    TextView nameView;
    TextView idView;
    String userName;
    int userId;
    boolean loading = false;
    boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_add_friend);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.addfriend_titlebar));
        findViewById(R.id.btn_back).setOnClickListener(new AddFriendFinishClickListener(this));

        searchInput = findViewById(R.id.et_search_friend);
        popupView = findViewById(R.id.tv_search_action);
        historyLayout = findViewById(R.id.ll_my_qrcode);
        panelWidth = (int) (64 * getResources().getDisplayMetrics().density);
        searchInput.setOnFocusChangeListener(new AddFriendFocusListener(this));
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
        popupView.setOnClickListener(new AddFriendClickListener(this));
        findViewById(R.id.iv_search_scan).setOnClickListener(new OpenAddFriendListener(this));

        qrCard = findViewById(R.id.fl_qr_card);
        qrImageView = findViewById(R.id.iv_qrcode);
        progressBar = findViewById(R.id.pb_qr_loading);
        nameView = findViewById(R.id.tv_qr_username);
        idView = findViewById(R.id.tv_qr_uid);
        retryView = findViewById(R.id.tv_qr_hint);
        historyLayout.setOnClickListener(new ExpandClickListener(this));
        qrCard.setOnClickListener(new ToggleClickListener(this));
        qrImageView.setOnClickListener(new AddFriendOpenListener(this));

        ListView listView = findViewById(R.id.lv_result);
        emptyView = findViewById(R.id.tv_empty);
        footerView = LayoutInflater.from(this).inflate(R.layout.aQF9, listView, false);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        adapter = new FriendListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AddFriendScrollListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacks(hideRunnable);
    }

    /** 搜索：清空结果，从第一页开始；纯数字按 ID 查单个用户 */
    static void submitAddFriend(AddFriendActivity activity) {
        String text = activity.searchInput.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        }
        activity.keyword = text;
        activity.resultItems.clear();
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(View.GONE);
        activity.pageIndex = 1;
        activity.hasNextPage = false;
        activity.requestPage(TextUtils.isDigitsOnly(text), true);
    }

    static void submitSearch(AddFriendActivity activity) {
        submitAddFriend(activity);
    }

    static void loadMore(AddFriendActivity activity) {
        if (!activity.requesting && activity.hasNextPage) {
            activity.requestPage(false, false);
        }
    }

    private void requestPage(boolean singleLookup, boolean showEmptyHint) {
        requesting = true;
        footerView.setVisibility(View.VISIBLE);
        String url = ApiUrls.BASE_URL
                + StringDecoder.decode("")
                + Uri.encode(Preferences.getSavedString(this))
                + StringDecoder.decode("")
                + Uri.encode(keyword)
                + StringDecoder.decode("")
                + pageIndex;
        loadCallback = new AddFriendCallback(this, singleLookup, showEmptyHint);
        HttpUtil.fetchAsync(url, loadCallback);
    }

    static void endRequest(AddFriendActivity activity) {
        activity.requesting = false;
    }

    /** 关注/取关一个搜索结果 */
    static void handleAction(AddFriendActivity activity, int userId, JSONObject item, TextView button) {
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        map.put(StringDecoder.decode(""), String.valueOf(userId));
        HttpUtil.submitFormAsync(ApiUrls.followUrl, map, new FriendCallback(activity, item, button));
    }

    /** 按关注状态显示按钮：互相关注、已关注、回关、关注 */
    static void updateFollowButton(TextView button, boolean followed, boolean followsMe) {
        if (followed && followsMe) {
            button.setText(StringDecoder.decode(""));
            button.setTextColor(0xFF999999);
            button.setBackgroundColor(0xFFEEEEEE);
        } else if (followed) {
            button.setText(StringDecoder.decode(""));
            button.setTextColor(0xFF666666);
            button.setBackgroundColor(0xFFEEEEEE);
        } else if (followsMe) {
            button.setText(StringDecoder.decode(""));
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundColor(0xFF1A7F5A);
        } else {
            button.setText(StringDecoder.decode(""));
            button.setTextColor(0xFFFFFFFF);
            button.setBackgroundColor(0xFF2F80ED);
        }
    }

    /** 加载我的二维码卡片 */
    final void loadUserInfo() {
        loading = true;
        mainHandler.removeCallbacks(hideRunnable);
        qrCard.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String token = Preferences.getSavedString(this);
        if (TextUtils.isEmpty(token)) {
            loading = false;
            progressBar.setVisibility(View.GONE);
            return;
        }
        HttpUtil.fetchAsync(ApiUrls.qrCodeUrl + StringDecoder.decode("") + Uri.encode(token), new AddFriendResultCallback(this));
    }

    static Bitmap createQrCode(String content, Bitmap avatar) {
        return AddFriendQrDetailActivity.createQrBitmap(content, avatar);
    }

    final void resetSearch() {
        loading = false;
    }

    static void resetSearchState(AddFriendActivity activity) {
        activity.resetSearch();
    }

    /** 搜索框获得焦点：展开搜索按钮 */
    static void expandPanel(AddFriendActivity activity) {
        activity.animatePanel(activity.panelWidth);
    }

    /** 收起：搜索按钮收回、清除焦点，二维码卡片收起并停止到期刷新，恢复我的二维码入口 */
    final void collapsePanel() {
        searchInput.clearFocus();
        animatePanel(0);
        mainHandler.removeCallbacks(hideRunnable);
        qrCard.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
    }

    static void collapsePanel(AddFriendActivity activity) {
        activity.collapsePanel();
    }

    private void animatePanel(int toWidth) {
        ValueAnimator animator = ValueAnimator.ofInt(popupView.getLayoutParams().width, toWidth);
        animator.setDuration(200);
        animator.addUpdateListener(new AddFriendWidthAnimator(this, true));
        animator.start();
    }
}
