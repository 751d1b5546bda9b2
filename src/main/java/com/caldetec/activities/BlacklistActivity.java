/*
 * Shows a server-provided blocked list in a ListView, fetched one page at a time, with a loading
 * footer under the rows. onCreate wires the views and asks for the first page. loadNextPage builds
 * a GET URL from a saved preference value and the current page and passes the reply to
 * BlacklistLoadCallback. The package-visible fields items, page, hasMore and loading hold the
 * paging state. unblockUser posts a form for one user id, and the static helpers clear the loading
 * flag and show or hide the empty view from outside the instance.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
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

public class BlacklistActivity extends Activity {

    private ListView listView;
    TextView emptyView;
    BlacklistAdapter adapter;
    View loadingFooter;
    /**
     * Rows loaded so far; updateEmptyView shows the empty view exactly when this list has no
     * entries.
     */
    final List<JSONObject> items = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * page starts at 1 and is read, not advanced, by loadNextPage; loading is raised by
     * loadNextPage and lowered only through finishLoading.
     */
    int page = 1;
    boolean hasMore = true;
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 0xFFF2F2F7);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.avTI);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aF2_pPd7U2Z2));

        findViewById(R.id.aOHNhg).setOnClickListener(new BlacklistCloseListener(this));
        emptyView = findViewById(R.id.aG3mhY2);
        listView = findViewById(R.id.aPftKy3lkqYr);

        // Inflated with the list as parent but not attached, so it gets list layout params; it
        // stays hidden until a page request starts.
        loadingFooter = LayoutInflater.from(this).inflate(R.layout.aQF9, listView, false);
        loadingFooter.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        listView.addFooterView(loadingFooter);

        adapter = new BlacklistAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new BlacklistScrollListener(this));
        // The first page request runs as soon as the screen is built, with page still at 1.
        loadNextPage();
    }

    final void loadNextPage() {
        // The flag and the visible footer are set before the request goes out, so the request is
        // in flight while they show.
        loading = true;
        loadingFooter.setVisibility(View.VISIBLE);

        // The page number is appended as it stands, so whatever advances page must do so before
        // the next call.
        HttpUtil.fetchAsync(
                ApiUrls.BLACKLIST_LIST + StringDecoder.decode("") + Preferences.getSavedString(this)
                        + StringDecoder.decode("") + page,
                new BlacklistLoadCallback(this));
    }

    /**
     * Static so callers holding only the activity can use it; the form carries the saved
     * preference value, the id as a decimal string and a fixed pair, and the callback receives the
     * same userId.
     */
    static void unblockUser(BlacklistActivity activity, int userId) {
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
        params.put(StringDecoder.decode(""), String.valueOf(userId));
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        HttpUtil.submitFormAsync(ApiUrls.BLACKLIST_UPDATE, params, new BlacklistRemoveCallback(activity, userId));
    }

    static void finishLoading(BlacklistActivity activity) {
        activity.loading = false;
    }

    static void updateEmptyView(BlacklistActivity activity) {
        activity.emptyView.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
