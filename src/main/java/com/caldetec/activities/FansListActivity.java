/*
 * Shows a paged, searchable list of users held as JSON objects in fansList and drawn by
 * FansListAdapter. refresh clears the list and goes back to page 1. loadPage builds a GET URL from
 * the saved account string, the page number and the URL-encoded keyword, then fetches it
 * asynchronously. The loading and hasMore flags gate loadMoreIfNeeded, so a further page is
 * fetched only when none is in flight and more may remain. followBack posts the target user id in
 * a form, and its callback receives the row position.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝列表页面。
 * 支持搜索、分页加载。
 */
public class FansListActivity extends Activity {

    /**
     * Final and cleared in place by refresh, so the adapter built with this activity keeps seeing
     * the same list.
     */
    final List<JSONObject> fansList = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    FansListAdapter adapter;
    EditText searchInput;
    private ListView listView;
    TextView emptyView;
    View footerView;

    /**
     * Sent as-is in the URL, starting at 1; refresh sets it back to 1.
     */
    int page = 1;
    boolean hasMore = true;
    /**
     * Set by loadPage and reset only through clearLoading; while it is true, loadMoreIfNeeded
     * starts nothing.
     */
    boolean loading = false;
    FansListLoadCallback loadCallback;
    String keyword = "";
    private TextView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aoxNYH5OcLT);
        View statusBarAreaLayout = findViewById(R.id.afirkmXZ8q);
        StatusBarPadding.applyTopPadding(this, statusBarAreaLayout);
        ImageView closeIcon = findViewById(R.id.aOHNhg);
        closeIcon.setOnClickListener(new FansListCloseListener(this));
        searchInput = findViewById(R.id.aC6c4g1MgUW);
        emptyView = findViewById(R.id.aG3mhY2);
        listView = findViewById(R.id.aztd);
        searchButton = findViewById(R.id.aOnU6l);
        // Inflated against listView without being attached, so that addFooterView can add it. It
        // stays hidden until loadPage shows it.
        footerView = LayoutInflater.from(this).inflate(R.layout.aQF9, listView, false);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        adapter = new FansListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FansListScrollListener(this));
        FansListSearchListener searchListener = new FansListSearchListener(this);
        searchButton.setOnClickListener(searchListener);
        searchInput.setOnEditorActionListener(new FansListEditorActionListener(this));
        // The first page is fetched as soon as the views are wired.
        refresh();
    }

    final void refresh() {
        page = 1;
        hasMore = true;
        // The list is emptied and the adapter notified before the fetch, so old rows never sit
        // beside new results.
        fansList.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        loadPage();
    }

    static void followBack(FansListActivity activity, int userId, int position) {
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        map.put(StringDecoder.decode(""), String.valueOf(userId));
        HttpUtil.submitFormAsync(ApiUrls.followUrl, map, new FansFollowCallback(activity, position));
    }

    final void loadPage() {
        // The flag is set before the request so that scroll-driven calls cannot start a second
        // load.
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        String userString = Preferences.getSavedString(this);
        String userKey = StringDecoder.decode("");
        String pageKey = StringDecoder.decode("");
        String keywordKey = StringDecoder.decode("");
        // For page 3 and the keyword "a b", the URL ends with the page key, 3, the keyword key and
        // a%20b. The account string is appended without encoding, and an empty keyword adds
        // nothing after its key.
        String url = ApiUrls.fansListUrl + userKey + userString + pageKey + page + keywordKey + Uri.encode(keyword);
        // A new callback is made for each load and replaces the one held before.
        loadCallback = new FansListLoadCallback(this);
        HttpUtil.fetchAsync(url, loadCallback);
    }

    static void clearLoading(FansListActivity activity) {
        activity.loading = false;
    }

    static void hideKeyboard(FansListActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        if (inputMethodManager != null) {
            // The search field's window token identifies which window's keyboard to hide.
            inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Starts the next page only when more may remain and no load is running.
     */
    static void loadMoreIfNeeded(FansListActivity activity) {
        if (activity.hasMore && !activity.loading) {
            activity.loadPage();
        }
    }
}
