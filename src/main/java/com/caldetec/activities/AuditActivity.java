/*
 * Shows review screens in one of two modes, chosen by the EXTRA_MODE intent extra. Mode 0 makes a
 * single request, and its callback builds clickable rows and dividers into listContainer through
 * the static row helpers. Any other mode shows a paged ListView with AuditListAdapter. In that
 * mode, loadPage is guarded by the loading flag, requests page 1 on refresh or page + 1 otherwise,
 * and adds a progress row as a list header while loading. Approve and reject dialogs lead to
 * submitReview, which posts a form and hands the decision and row position to AuditLoadCallback.
 * The static helpers give listener and callback classes access to this activity's state.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.DialogFactory;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class AuditActivity extends Activity {
    public static final String EXTRA_MODE = StringDecoder.decode("");
    public static final String EXTRA_COUNT = StringDecoder.decode("");
    public static final String EXTRA_TITLE = StringDecoder.decode("");
    private int mode;
    /**
     * Read from the EXTRA_COUNT extra (default 0) and sent as the page-size parameter of every
     * page request.
     */
    private int pageSize;
    private String title;
    String userId;
    ListView listView;
    LinearLayout listContainer;
    LinearLayout footerLayout;
    TextView emptyText;
    AuditListAdapter adapter;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    List<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * The last page loaded. It starts at 1, and loadPage asks for page + 1 when loading more.
     */
    int page = 1;
    /**
     * Guards loadPage against overlapping requests; cleared through resetLoading.
     */
    boolean loading = false;
    boolean finished = false;

    /**
     * Rounds dp times screen density: for example, 44 dp at density 2.75 gives 121 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The confirm dialog carries the entry id and list position into AuditRetryCallback.
     */
    static void showApproveDialog(AuditActivity activity, int id, int position) {
        DialogFactory.showColoredButtonDialog(activity, StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), -15040678, new AuditRetryCallback(activity, id, position));
    }

    /**
     * Builds one 44 dp summary row: the icon on the left, the name right of the icon, the arrow on
     * the right and the count left of the arrow. Tapping the row gives AuditDetailClickListener
     * the entry's id and name.
     */
    static void addEntryRow(AuditActivity activity, int id, String name, String iconUrl, int count) {
        RelativeLayout row = new RelativeLayout(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, activity.dpToPx(44)));
        row.setPadding(activity.dpToPx(16), 0, activity.dpToPx(16), 0);
        ImageView iconView = new ImageView(activity);
        // Generated ids are needed because the other views are positioned relative to the icon and
        // the arrow.
        iconView.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(activity.dpToPx(36), activity.dpToPx(36));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconView.setLayoutParams(iconParams);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setBackgroundResource(R.drawable.aqeQxeCI9);
        // With a null or empty URL, only the placeholder background is shown.
        if (iconUrl != null && !iconUrl.isEmpty()) {
            ImageLoader.displayRounded(iconUrl, iconView, 8.0f);
        }
        row.addView(iconView);
        TextView nameText = new TextView(activity);
        nameText.setText(name);
        nameText.setTextColor(-13421773);
        nameText.setTextSize(14.0f);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Rule 1 is RelativeLayout.RIGHT_OF, placing the name to the right of the icon.
        nameParams.addRule(1, iconView.getId());
        nameParams.leftMargin = activity.dpToPx(10);
        nameText.setLayoutParams(nameParams);
        TextView arrowText = new TextView(activity);
        arrowText.setId(View.generateViewId());
        arrowText.setText(StringDecoder.decode(""));
        arrowText.setTextColor(Color.LTGRAY);
        arrowText.setTextSize(16.0f);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowText.setLayoutParams(arrowParams);
        TextView countText = new TextView(activity);
        countText.setText(String.valueOf(count));
        countText.setTextColor(-50384);
        countText.setTextSize(14.0f);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 0 is RelativeLayout.LEFT_OF, placing the count just left of the arrow.
        countParams.addRule(0, arrowText.getId());
        countParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countParams.rightMargin = activity.dpToPx(8);
        countText.setLayoutParams(countParams);
        row.addView(nameText);
        row.addView(countText);
        // The arrow is added after the count that refers to it; RelativeLayout resolves the rule
        // by view id, so the order does not matter.
        row.addView(arrowText);
        row.setOnClickListener(new AuditDetailClickListener(activity, id, name));
        activity.listContainer.addView(row);
    }

    /**
     * Sends the user id, entry id and decision; the reason is added only for a rejection. The
     * decision and row position go to AuditLoadCallback.
     */
    static void submitReview(AuditActivity activity, int id, boolean approved, String reason, int position) {
        Map params = new HashMap();
        params.put(StringDecoder.decode(""), activity.userId);
        params.put(StringDecoder.decode(""), String.valueOf(id));
        params.put(StringDecoder.decode(""), StringDecoder.decode(approved ? "" : ""));
        if (!approved) {
            params.put(StringDecoder.decode(""), reason);
        }
        HttpUtil.submitFormAsync(ApiUrls.auditUrl, params, new AuditLoadCallback(activity, approved, position));
    }

    // Loads an image from the assets, using the GIF view for animated files
    static void showAssetImage(AuditActivity activity, ImageView imageView, GifImageView gifView, String name, String extension) {
        // Does nothing if either view is null. A null or empty name hides both views.
        if (imageView != null && gifView != null) {
            if (name != null && !name.isEmpty()) {
                // A missing extension falls back to a default one.
                if (extension == null || extension.isEmpty()) {
                    extension = StringDecoder.decode("");
                }
                String path = StringDecoder.decode("") + name + StringDecoder.decode("") + extension;
                // If the extension matches this one, ignoring case, the GIF view is shown instead
                // of the plain image view.
                if (StringDecoder.decode("").equalsIgnoreCase(extension)) {
                    imageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    try {
                        // A load failure is swallowed, leaving the GIF view visible with no new
                        // drawable.
                        gifView.setImageDrawable(MediaLoader.loadGifFromAssets(activity.getAssets(), path));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                gifView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                try {
                    InputStream stream = activity.getAssets().open(path);
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    imageView.setImageBitmap(bitmap);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list with the message; the list stays hidden until something makes it visible
     * again.
     */
    static void showEmpty(AuditActivity activity, String message) {
        activity.emptyText.setText(message);
        activity.emptyText.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
    }

    /**
     * At most one request runs at a time; a call made while loading is dropped, not queued.
     */
    private void loadPage(boolean isRefresh) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        // A refresh asks for page 1; otherwise the next page, for example page 3 leads to 4.
        int targetPage = isRefresh ? 1 : this.page + 1;
        if (!isRefresh && this.footerLayout != null) {
            this.footerLayout.setVisibility(View.VISIBLE);
        }
        LinearLayout pageFooterView = null;
        if (!isRefresh) {
            LinearLayout footer = new LinearLayout(this);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, dpToPx(8), 0, dpToPx(8));
            ProgressBar progressBar = new ProgressBar(this);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(dpToPx(18), dpToPx(18));
            progressParams.rightMargin = dpToPx(6);
            progressBar.setLayoutParams(progressParams);
            TextView footerText = new TextView(this);
            footerText.setText(StringDecoder.decode(""));
            footerText.setTextColor(-5592406);
            footerText.setTextSize(12.0f);
            footer.addView(progressBar);
            footer.addView(footerText);
            // The progress row is added as a ListView header, not a footer, and is passed to the
            // callback; it is null on refresh.
            this.listView.addHeaderView(footer);
            pageFooterView = footer;
        }
        // The URL carries the user id, page size and target page.
        String url = ApiUrls.auditUrl
                + StringDecoder.decode("")
                + this.userId
                + StringDecoder.decode("")
                + StringDecoder.decode("")
                + this.pageSize
                + StringDecoder.decode("")
                + targetPage;
        HttpUtil.fetchAsync(url, new AuditPageCallback(this, pageFooterView, isRefresh, targetPage));
    }

    /**
     * The reject dialog asks for text, which AuditTextCallback receives with the entry id and
     * position.
     */
    static void showRejectDialog(AuditActivity activity, int id, int position) {
        DialogFactory.showInputDialog(activity, StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), -1754827, new AuditTextCallback(activity, id, position));
    }

    static void resetLoading(AuditActivity activity) {
        activity.loading = false;
    }

    static void addDivider(AuditActivity activity) {
        View divider = new View(activity);
        // A one-pixel full-width line between summary rows.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(-657931);
        activity.listContainer.addView(divider);
    }

    /**
     * A static entry point that loads the next page. The guard in loadPage drops the call while a
     * page is still loading.
     */
    static void loadNextPage(AuditActivity activity) {
        activity.loadPage(false);
    }

    /**
     * The end-of-list notice is a list header, like the progress row in loadPage.
     */
    static void addNoMoreHeader(AuditActivity activity) {
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
        TextView headerText = new TextView(activity);
        headerText.setText(StringDecoder.decode(""));
        headerText.setTextColor(-4473925);
        headerText.setTextSize(12.0f);
        header.addView(headerText);
        activity.listView.addHeaderView(header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);
        this.userId = Preferences.getSavedString(this);
        this.mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        this.pageSize = getIntent().getIntExtra(EXTRA_COUNT, 0);
        this.title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null title becomes empty so the concatenated heading does not contain the word null.
        if (this.title == null) {
            this.title = "";
        }
        // Mode 0 returns early, so listView, adapter, emptyText and footerLayout stay null in that
        // mode and the list-mode helpers depend on them.
        if (this.mode == 0) {
            setContentView(R.layout.aSXhp_LvxkJm);
            StatusBarPadding.applyTopPadding(this, findViewById(R.id.aNLGHhX47IQ));
            TextView titleText = findViewById(R.id.aecXxt9uMS);
            titleText.setText(StringDecoder.decode(""));
            findViewById(R.id.aOHNhg).setOnClickListener(new AuditBackClickListener(this));
            this.listContainer = findViewById(R.id.atbeyzDc);
            // The summary mode makes one unpaged request; AuditListCallback receives this
            // activity.
            String url = ApiUrls.auditUrl + StringDecoder.decode("") + this.userId + StringDecoder.decode("");
            HttpUtil.fetchAsync(url, new AuditListCallback(this));
            return;
        }
        setContentView(R.layout.adMrI);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aNLGHhX47IQ));
        TextView titleText2 = findViewById(R.id.aecXxt9uMS);
        titleText2.setText(StringDecoder.decode("") + this.title + StringDecoder.decode(""));
        findViewById(R.id.aOHNhg).setOnClickListener(new AuditCloseClickListener(this));
        this.listView = findViewById(R.id.aC8gza_LXT3);
        this.footerLayout = findViewById(R.id.aruEwoZ);
        this.emptyText = findViewById(R.id.aG3mhY2);
        this.adapter = new AuditListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new AuditScrollListener(this));
        // The first load counts as a refresh, so page 1 is requested.
        loadPage(true);
    }
}
