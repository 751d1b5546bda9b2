/*
 * Shows a paged, searchable list of followed users in followList, drawn by FollowListAdapter.
 * refresh clears the list and goes back to page 1. loadPage builds a GET URL from the saved
 * account string, the page and the URL-encoded keyword, then fetches it asynchronously.
 * loadMoreIfNeeded checks hasMore and loading to avoid overlapping loads. confirmUnfollow opens an
 * info dialog naming the user and hands it an UnfollowRequest that holds the user id and the row
 * position.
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
import com.caldetec.util.DialogFactory;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表页面。
 * 支持搜索、分页加载。
 */
public class FollowListActivity extends Activity {

    /**
     * Final and cleared in place, so the adapter keeps reading the same list object.
     */
    final List<JSONObject> followList = new ArrayList<>();
    /**
     * Handler on the main looper, for running posted work on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    FollowListAdapter adapter;
    EditText searchInput;
    private ListView listView;
    TextView emptyView;
    View footerView;

    int page = 1;
    boolean hasMore = true;
    /**
     * Set by loadPage and cleared only through clearLoading, so at most one page request runs at a
     * time through loadMoreIfNeeded.
     */
    boolean loading = false;
    FollowListCallback loadCallback;
    String keyword = "";
    private TextView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.aJWih3wWh3);
        View statusBarAreaLayout = findViewById(R.id.aSb82Gp);
        StatusBarPadding.applyTopPadding(this, statusBarAreaLayout);
        ImageView closeIcon = findViewById(R.id.aOHNhg);
        closeIcon.setOnClickListener(new FollowListCloseListener(this));
        searchInput = findViewById(R.id.aC6c4g1MgUW);
        emptyView = findViewById(R.id.aG3mhY2);
        listView = findViewById(R.id.acOhGj2f);
        searchButton = findViewById(R.id.aOnU6l);
        // Inflated without attaching so the list can add it as a footer; it stays hidden until a
        // load shows it.
        footerView = LayoutInflater.from(this).inflate(R.layout.aQF9, listView, false);
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
        adapter = new FollowListAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new FollowListScrollListener(this));
        FollowListSearchClickListener searchListener = new FollowListSearchClickListener(this);
        searchButton.setOnClickListener(searchListener);
        searchInput.setOnEditorActionListener(new FollowListSearchActionListener(this));
        refresh();
    }

    final void refresh() {
        page = 1;
        hasMore = true;
        followList.clear();
        adapter.notifyDataSetChanged();
        // The empty view is hidden during a reload, so it does not show while results are pending.
        emptyView.setVisibility(View.GONE);
        loadPage();
    }

    static void confirmUnfollow(FollowListActivity activity, int userId, String name, int position) {
        // The dialog message is the user's name wrapped in two fixed strings. The UnfollowRequest
        // passed with it carries the activity, the id and the position.
        DialogFactory.showInfoDialog(activity, StringDecoder.decode(""),
                StringDecoder.decode("") + name + StringDecoder.decode(""), StringDecoder.decode(""),
                new UnfollowRequest(activity, userId, position));
    }

    final void loadPage() {
        // Marked busy before the footer shows and the request goes out, so concurrent loads are
        // blocked.
        loading = true;
        footerView.setVisibility(View.VISIBLE);
        String userString = Preferences.getSavedString(this);
        String userKey = StringDecoder.decode("");
        String pageKey = StringDecoder.decode("");
        String keywordKey = StringDecoder.decode("");
        // The keyword is encoded by Uri.encode, so "a b" becomes a%20b; the page number and
        // account string go in as they are.
        String url = ApiUrls.followListUrl + userKey + userString + pageKey + page + keywordKey + Uri.encode(keyword);
        loadCallback = new FollowListCallback(this);
        HttpUtil.fetchAsync(url, loadCallback);
    }

    static void clearLoading(FollowListActivity activity) {
        activity.loading = false;
    }

    static void hideKeyboard(FollowListActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
        }
    }

    static void loadMoreIfNeeded(FollowListActivity activity) {
        // Does nothing after the last page or while a page is loading.
        if (activity.hasMore && !activity.loading) {
            activity.loadPage();
        }
    }
}
