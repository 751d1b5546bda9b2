/*
 * Runs a bottom sheet for picking group members from a server list with keyword search and paging.
 * search resets paging and loads page 1, and loadMore asks for the next page when no load is
 * running and more data remains. Each reply goes to a MemberListCallback that is told the page and
 * whether to reset the list. Chosen ids live in selectedIds, and updateSelectionButton styles the
 * confirm button from their count. Dismissal slides the sheet down and fades the overlay once, and
 * an OK result from request 201 closes the screen with no transition.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.views.GroupSheetDragLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CreateGroupActivity extends Activity {

    /**
     * Request code that onActivityResult checks before closing the screen on an OK result.
     */
    private static final int REQ_GROUP_INFO = 201;

    View overlay;
    GroupSheetDragLayout sheetLayout;
    ListView listView;
    TextView emptyView;
    private View loadingFooter;
    private TextView confirmButton;

    EditText searchInput;
    MemberAdapter adapter;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Runnable dismissRunnable = new SubmitNameRunnable(this);
    final List<MemberItem> items = new ArrayList<>();
    /**
     * Keeps ids in insertion order with no duplicates, so choosing the same member twice adds one
     * entry and its size is the selection count.
     */
    final LinkedHashSet selectedIds = new LinkedHashSet<>();
    String keyword = "";
    int page = 1;
    boolean hasMore = true;
    /**
     * hasMore and loading together gate loadMore; search resets page to 1 and hasMore to true.
     */
    boolean loading = false;
    MemberListCallback loadCallback;
    private boolean dismissing = false;

    private int dpToPx(int dp) {
        // Scales dp by screen density and rounds, e.g. 14 dp at density 2.75 gives 38.5, which
        // rounds to 39 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        setContentView(R.layout.aTxAo9qB);

        overlay = findViewById(R.id.aJRKRrfAk);
        sheetLayout = findViewById(R.id.aZr6);
        overlay.setOnClickListener(new CreateGroupClickListener(this));
        findViewById(R.id.adDt).setOnClickListener(new ToastClickListener(this));

        ImageView chatBg = findViewById(R.id.aRikiaE7);
        // The background image is loaded from assets only when the view exists; a missing or
        // undecodable asset leaves it unset.
        String bgPath = StringDecoder.decode("");
        if (chatBg != null) {
            try {
                InputStream is = getAssets().open(bgPath);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) chatBg.setImageBitmap(bitmap);
            } catch (Exception ignored) {
            }
        }

        searchInput = findViewById(R.id.aQzCUuiLf1);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));

        listView = findViewById(R.id.aFQDf);
        emptyView = findViewById(R.id.aoncFKljK);
        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, dpToPx(14), 0, dpToPx(14));
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(this);
        int progressSize = dpToPx(18);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.rightMargin = dpToPx(8);
        progress.setLayoutParams(progressParams);
        TextView loadingText = new TextView(this);
        loadingText.setText(StringDecoder.decode(""));
        loadingText.setTextColor(0xFFAAAAAA);
        loadingText.setTextSize(13);
        footer.addView(progress);
        footer.addView(loadingText);
        loadingFooter = footer;
        // Passing false makes the built footer non-selectable, so taps on it are not treated as
        // list item clicks.
        listView.addFooterView(loadingFooter, null, false);
        loadingFooter.setVisibility(View.GONE);

        adapter = new MemberAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener3(this));

        // The drag layout is given the list, which lets it take the list's own scrolling into
        // account while dragging.
        sheetLayout.setScrollableChild(listView);
        sheetLayout.setCallback(new DragAlphaListener(this));

        confirmButton = findViewById(R.id.aa2iKWFSAU);
        // Called before any selection exists, so the button starts in its disabled style.
        updateSelectionButton();
        confirmButton.setOnClickListener(new SubmitSelectionClickListener(this));

        // An empty keyword loads the first page of the full list.
        search("");
        sheetLayout.setAlpha(1f);
        // The overlay starts fully transparent; the global-layout listener runs after layout, when
        // the sheet's size is known.
        overlay.setAlpha(0f);
        sheetLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EnterAnimationListener(this));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back always goes through the slide-out animation instead of
        // finishing at once.
        hideSheet();
    }

    final void hideSheet() {
        // Once set, the flag is never cleared, so later Back presses or overlay taps do nothing
        // while the sheet leaves.
        if (dismissing) return;
        dismissing = true;
        int height = sheetLayout.getHeight();
        // Before layout the height can be 0, so the width is used as the slide distance instead,
        // e.g. 0 high and 1080 wide slides 1080 px.
        if (height <= 0) height = sheetLayout.getWidth();
        sheetLayout.animate()
                .translationY(height)
                .setDuration(220L)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(new LoadMoreRunnable(this))
                .start();
        overlay.animate().alpha(0f).setDuration(220L).start();
    }

    private void search(String keyword) {
        this.keyword = keyword;
        // Paging state is reset before the load so the next loadMore goes on from page 1.
        page = 1;
        hasMore = true;
        loadGroups(keyword, 1, true);
    }

    final void loadGroups(String keyword, int page, boolean reset) {
        loading = true;
        // The footer shows only for follow-up pages; a reset load (first page or new search) runs
        // without it.
        if (!reset) setFooterVisible(true);

        // The latest callback is stored in loadCallback, and it carries the requested page and
        // reset flag, since the page field is not changed here.
        loadCallback = new MemberListCallback(this, reset, page);
        HttpUtil.fetchAsync(ApiUrls.GROUP_MEMBERS
                + StringDecoder.decode("")
                + Preferences.getSavedString(this)
                + StringDecoder.decode("")
                + page
                + StringDecoder.decode("")
                + Uri.encode(keyword),
                loadCallback);
    }

    private void setFooterVisible(boolean visible) {
        if (loadingFooter == null) return;
        loadingFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void updateSelectionButton() {
        int count = selectedIds.size();
        // At least two chosen members are needed for the enabled style; with one selected the
        // count text shows but the button stays grey.
        boolean enabled = count >= 2;
        String text = StringDecoder.decode("") + (count > 0 ? StringDecoder.decode("") + count + StringDecoder.decode("") : "");
        confirmButton.setText(text);
        confirmButton.setTextColor(enabled ? 0xFFFFFFFF : 0xFFBBBBBB);
        confirmButton.setBackgroundResource(enabled ? R.drawable.aRnpvmLtCy : R.drawable.afmaEdPmT);
    }

    static void searchKeyword(CreateGroupActivity activity, String keyword) {
        activity.search(keyword);
    }

    static void finishLoading(CreateGroupActivity activity) {
        activity.loading = false;
    }

    static void closeWithoutAnimation(CreateGroupActivity activity) {
        // The isFinishing check keeps a second call from finishing the activity twice.
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }

    static void loadMore(CreateGroupActivity activity) {
        // Skipped while a load runs or when no more data is expected; with page 1 it asks for page
        // 2.
        if (!activity.loading && activity.hasMore) {
            activity.loadGroups(activity.keyword, activity.page + 1, false);
        }
    }

    static void updateEmptyView(CreateGroupActivity activity) {
        boolean empty = activity.items.isEmpty();
        if (empty) {
            // The text is set only when the list is empty and depends on whether a keyword is set;
            // the list and empty view always have opposite visibility.
            activity.emptyView.setText(StringDecoder.decode(TextUtils.isEmpty(activity.keyword) ? "" : ""));
        }
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    static void hideFooter(CreateGroupActivity activity) {
        activity.setFooterVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_GROUP_INFO) return;
        // Any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
