package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.caldetec.R;
import com.caldetec.adapter.ItemListAdapter;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

/**
 * 群公告列表页面：加载公告列表、发布新公告（返回后刷新）、打开公告详情。
 */
public class GroupAnnouncementActivity extends Activity {

    public static final String EXTRA_GROUP_ID = StringDecoder.decode("");
    public static final String EXTRA_KEYWORD = StringDecoder.decode("");

    /** 发布公告页请求码 */
    private static final int REQUEST_WRITE = 301;

    int groupId;

    /** 透传给发布公告页 */
    String keyword = "";

    ItemListAdapter adapter;

    View emptyView;

    /** 骨架屏加载占位 */
    private View loadingView;

    /** 隐藏骨架屏加载占位 */
    static void hideLoading(GroupAnnouncementActivity activity) {
        activity.loadingView.setVisibility(View.GONE);
    }

    /** 请求公告列表 */
    private void loadAnnouncements() {
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.GROUP_ANNOUNCEMENTS_URL + StringDecoder.decode("") + Preferences.getSavedString(this)
                + StringDecoder.decode("") + groupId;
        HttpUtil.fetchAsync(url, new GroupAnnouncementCallback2(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE && resultCode == RESULT_OK) {
            loadAnnouncements();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_group_announcement);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.ga_titlebar));

        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        String extraKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);
        if (extraKeyword != null) {
            keyword = extraKeyword;
        }

        emptyView = findViewById(R.id.ga_tv_empty);
        loadingView = findViewById(R.id.ga_ll_skeleton);
        ListView listView = findViewById(R.id.ga_lv_list);
        adapter = new ItemListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupAnnouncementItemClickListener(this));

        findViewById(R.id.ga_btn_back).setOnClickListener(new GroupAnnouncementBackListener(this));
        findViewById(R.id.ga_btn_edit).setOnClickListener(new GroupAnnouncementAddListener(this));

        loadAnnouncements();
    }
}
