/*
 * Lists members returned by a server search for one post id, lets the user pick one, confirm it in
 * a dialog and submit a transfer request. onCreate reads the post id, wires the views to small
 * listener classes and runs a first search. search gives each request a rising number and passes
 * it to TransferListCallback together with this activity. The shared items list, adapter and
 * updateEmptyState decide whether the list or the empty view shows. The busy flag blocks new
 * confirm dialogs from the moment requestTransfer runs until resetBusy is called.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupTransferActivity extends Activity {

    /**
     * Used twice: as the intent key that onCreate reads the post id from, and as a form field name
     * in requestTransfer.
     */
    public static final String EXTRA_POST_ID = StringDecoder.decode("");

    int        postId;

    EditText            searchInput;

    ListView            listView;

    TextView            emptyView;

    TransferMemberAdapter adapter;

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    final Handler       handler    = new Handler(Looper.getMainLooper());

    final Runnable      refreshTask = new TransferSearchRunnable(this);

    final List<MemberItem> items = new ArrayList<>();

    /**
     * Last keyword passed to search; updateEmptyState checks whether it is empty to choose its
     * message.
     */
    String keyword = "";

    /**
     * Pre-incremented in search, so the first request gets number 1.
     */
    int            searchCount = 0;

    boolean busy     = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(this);

        setContentView(R.layout.auvf);

        postId = getIntent().getIntExtra(EXTRA_POST_ID, 0);
        // A missing extra reads as 0, so an activity started without a valid post id closes before
        // any view is wired or any request is sent.
        if (postId <= 0) { finish(); return; }

        StatusBarPadding.applyTopPadding(this, findViewById(R.id.aFlIC));

        findViewById(R.id.aHLgiXz6zCQ).setOnClickListener(new TransferCloseClickListener(this));

        ImageView ivImage = findViewById(R.id.aZE8zZx);
        String imageAsset = StringDecoder.decode("");
        if (ivImage != null) {
            try {
                // Loaded from the app's assets; any failure while opening or decoding is swallowed
                // and the view keeps its layout image.
                InputStream is = getAssets().open(imageAsset);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) ivImage.setImageBitmap(bitmap);
            } catch (Exception ignored) { }
        }

        searchInput = findViewById(R.id.aDi87JQq);
        searchInput.addTextChangedListener(new TransferSearchTextWatcher(this));

        findViewById(R.id.aFolbyLotDMb)
                .setOnClickListener(new TransferOpenClickListener(this));

        listView = findViewById(R.id.aDBMKG);
        emptyView = findViewById(R.id.aMk6U);

        adapter = new TransferMemberAdapter(this);
        listView.setAdapter(adapter);

        // Runs once on open with an empty keyword, so the list fills before the user types
        // anything.
        search("");
    }

    final void search(String kw) {
        this.keyword = kw;
        // 递增的请求序号，供回调判断结果是否仍是最新一次搜索
        final int id = ++searchCount;
        // The keyword goes through Uri.encode so spaces or '&' cannot break the query; for example
        // "a b" is sent as "a%20b".
        HttpUtil.fetchAsync(
                ApiUrls.TRANSFER_SEARCH_URL + StringDecoder.decode("") + Preferences.getSavedString(this) + StringDecoder.decode("") + postId + StringDecoder.decode("") + Uri.encode(kw),
                new TransferListCallback(this, id));
    }

    final void showTransferDialog(MemberItem member) {
        // While a transfer is in flight, a tap does nothing instead of stacking a second dialog.
        if (!busy) {
            DialogFactory.showColoredButtonDialog(this, StringDecoder.decode(""),
                    StringDecoder.decode("") + member.name + StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), 0xFFFF4D4F,
                    new TransferMemberSelectedListener(this, member));
        }
    }

    final void requestTransfer(MemberItem member) {
        // Set before the request is sent so that showTransferDialog refuses further picks; only
        // resetBusy clears it.
        busy = true;
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        map.put(EXTRA_POST_ID, String.valueOf(postId));
        map.put(StringDecoder.decode(""), String.valueOf(member.id));
        HttpUtil.submitFormAsync(ApiUrls.TRANSFER_URL, map, new TransferSubmitCallback(this));
    }

    final void resetBusy() {
        busy = false;
    }

    final void updateEmptyState() {
        boolean empty = items.isEmpty();
        // The message depends on whether the current search used a keyword or was the plain
        // listing.
        emptyView.setText(StringDecoder.decode(TextUtils.isEmpty(keyword) ? "" : ""));
        // The empty view and the list are toggled in opposite directions, so exactly one of them
        // is visible.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
