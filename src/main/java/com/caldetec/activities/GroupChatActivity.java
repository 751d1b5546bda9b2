/*
 * Runs a group chat screen. onCreate reads the group, target and notice values from the launching
 * intent and leaves at once unless the group id is positive. It then wires the title bar, message
 * list, input box, emoji grid and panel, and starts asynchronous requests for the group info and
 * the first page of messages. The messages list is shared with the list adapter, and callback and
 * listener classes reach back into this activity through the static helpers, which take the
 * activity as their first argument. schedulePoll posts a delayed refresh that onDestroy cancels,
 * and onPause sends a read request for the group.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.adapter.ResultListAdapter;
import com.caldetec.home.HomePage;
import com.caldetec.model.Profile;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.PromotionChecker;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatActivity extends Activity {

    /**
     * Intent extra keys. EXTRA_GROUP_ID is also reused as a form field name in sendMessage.
     */
    public static final String EXTRA_GROUP_ID = StringDecoder.decode("");
    public static final String EXTRA_GROUP_NAME = StringDecoder.decode("");
    public static final String EXTRA_GROUP_AVATAR = StringDecoder.decode("");
    public static final String EXTRA_TARGET_ID = StringDecoder.decode("");
    public static final String EXTRA_SHOW_NOTICE = StringDecoder.decode("");

    private TextView titleView;
    View emptyView;
    ListView listView;
    EditText inputView;
    private TextView sendButton;
    private ImageView emojiButton;
    private ImageView moreButton;
    FrameLayout panelView;
    private GridView emojiGrid;
    ResultListAdapter adapter;

    /**
     * targetId is -1 when the intent lacks it, and toMessage then marks no message as enabled.
     */
    int targetId;
    int groupId;
    int currentUserId;
    String groupName;
    /**
     * A value of -1 makes updateTitle leave the number out of the title.
     */
    int unreadCount = -1;
    boolean panelShown = false;

    final Handler uiHandler = new Handler();
    /**
     * Holds Profile objects (containsMessage casts each element), and the adapter is built over
     * this same list.
     */
    final List messages = new ArrayList<>();
    int lastMessageId = 0;
    int oldestMessageId = 0;
    boolean hasMore = true;
    boolean loadingMore = false;

    final Handler refreshHandler = new Handler();
    /**
     * Holds the runnable last posted by schedulePoll so that onDestroy can remove it from
     * refreshHandler.
     */
    Runnable pendingRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(GroupChatActivity.this, Color.WHITE);
        StatusBarUtil.setLightStatusBar(GroupChatActivity.this);
        // 清除布局隐藏导航栏的标志
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        visibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(visibility);
        getWindow().setNavigationBarColor(Color.WHITE);

        setContentView(R.layout.activity_group_chat);
        // A missing group id defaults to 0, which fails the check below.
        groupId = getIntent().getIntExtra(EXTRA_GROUP_ID, 0);
        groupName = getIntent().getStringExtra(EXTRA_GROUP_NAME);
        targetId = getIntent().getIntExtra(EXTRA_TARGET_ID, -1);
        // Compared with each message's sender index in toMessage to flag the user's own messages.
        currentUserId = Preferences.getSavedInt(this);

        // The return is needed because finish() does not stop onCreate. Without it, views would be
        // looked up and requests sent for an invalid group.
        if (groupId <= 0) {
            ToastUtil.showToast(this, StringDecoder.decode(""));
            finish();
            return;
        }

        StatusBarPadding.applyTopPadding(this, findViewById(R.id.title_bar));

        findViewById(R.id.back_button).setOnClickListener(new GroupChatBackListener(this));
        titleView = findViewById(R.id.title_text);
        updateTitle();
        findViewById(R.id.group_info_button).setOnClickListener(new GroupChatOpenClickListener(this));

        listView = findViewById(R.id.message_list);
        emptyView = findViewById(R.id.empty_view);
        inputView = findViewById(R.id.input_edit);
        sendButton = findViewById(R.id.send_button);
        emojiButton = findViewById(R.id.emoji_button);
        moreButton = findViewById(R.id.more_button);
        panelView = findViewById(R.id.panel_layout);
        emojiGrid = findViewById(R.id.emoji_grid);

        // The adapter reads the messages list directly, so callbacks that add to that list change
        // what the ListView shows.
        adapter = new ResultListAdapter(GroupChatActivity.this, messages);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener4(GroupChatActivity.this));

        sendButton.setOnClickListener(new ReloadClickListener4(GroupChatActivity.this));
        emojiButton.setOnClickListener(new ShowMessageClickListener(GroupChatActivity.this));
        moreButton.setOnClickListener(new GroupChatActionClickListener(GroupChatActivity.this));
        inputView.setOnClickListener(new GroupChatButtonClickListener(GroupChatActivity.this));

        emojiGrid.setAdapter(new GalleryImageAdapter(GroupChatActivity.this));
        emojiGrid.setOnItemClickListener(new PhotoItemClickListener(GroupChatActivity.this));

        android.view.View rootView = getWindow().getDecorView().getRootView();
        final android.view.View navPadding = findViewById(R.id.nav_padding);
        // A global layout listener fires after each layout pass of the window. The root view and
        // the navigation padding view are handed to it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(GroupChatActivity.this, rootView, navPadding));

        // Both requests run at once, so their callbacks may arrive in either order. Each URL is
        // the base plus decoded separators, the saved string from Preferences and the group id.
        HttpUtil.fetchAsync(ApiUrls.GROUP_INFO_URL + StringDecoder.decode("") + Preferences.getSavedString(GroupChatActivity.this)
                + StringDecoder.decode("") + groupId, new GroupInfoCallback2(GroupChatActivity.this));
        HttpUtil.fetchAsync(ApiUrls.GROUP_MESSAGES_URL + StringDecoder.decode("") + Preferences.getSavedString(GroupChatActivity.this)
                + StringDecoder.decode("") + groupId, new GroupMessagesCallback(GroupChatActivity.this));

        // The optional notice is shown as a short toast centred on screen.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_NOTICE, false)) {
            Toast toast = Toast.makeText(getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        PromotionChecker.checkPromotion(GroupChatActivity.this, groupId);

    }

    /**
     * Rounds dp times the screen density. For example, 8 dp at density 2.75 gives 22 px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Static bridge so that helper classes can convert dp without access to the private dpToPx.
     */
    static int toPx(GroupChatActivity activity, int dp) {
        return activity.dpToPx(dp);
    }

    // 列表为空或已滚动到最后一条消息
    static boolean isListAtBottom(GroupChatActivity activity) {
        // Example with 20 messages: a last visible position of 19 or more returns true, and 18
        // returns false.
        return activity.listView.getChildCount() == 0
                || activity.listView.getLastVisiblePosition() >= activity.messages.size() - 1;
    }

    /**
     * Whitespace-only input is ignored because the text is trimmed first. The box is cleared
     * before the form is posted, and the reply goes to GroupChatSendCallback.
     */
    static void sendMessage(GroupChatActivity activity) {
        String text = activity.inputView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            activity.inputView.setText("");
            Map params = new HashMap<>();
            params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
            params.put(EXTRA_GROUP_ID, String.valueOf(activity.groupId));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), text);
            // Sending posts to the same messages URL that the fetch helpers read from.
            HttpUtil.submitFormAsync(ApiUrls.GROUP_MESSAGES_URL, params, new GroupChatSendCallback(activity));
        }
    }

    /**
     * Static bridge to the private toMessage, so callbacks can parse JSON items into Profile
     * objects.
     */
    static Profile parseMessage(GroupChatActivity activity, JSONObject object) throws JSONException {
        return activity.toMessage(object);
    }

    private Profile toMessage(JSONObject object) throws JSONException {
        Profile message = new Profile();
        // getInt and getLong throw JSONException when a field is missing, and that failure reaches
        // the caller. The opt calls fall back to their defaults instead.
        message.position = object.getInt(StringDecoder.decode(""));
        message.index = object.getInt(StringDecoder.decode(""));
        message.url = object.optString(StringDecoder.decode(""), "");
        message.host = object.optString(StringDecoder.decode(""), "");
        message.key = object.optString(StringDecoder.decode(""), "");
        message.hash = object.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        message.count = object.optInt(StringDecoder.decode(""), 0);
        String content = object.optString(StringDecoder.decode(""), "");
        boolean parsed = false;
        // 类型 2 的内容是 JSON，解析失败时按普通文本处理
        if (message.count == 2) {
            try {
                JSONObject extra = new JSONObject(content);
                message.mode = extra.optInt(StringDecoder.decode(""), 0);
                message.token = extra.optString(StringDecoder.decode(""), "");
                message.note = extra.optString(StringDecoder.decode(""), "");
                message.fresh = extra.optInt(StringDecoder.decode(""), 0) != 0;
                // The flag accepts a boolean or a number. For example, 1 gives true and 0 gives
                // false; any other type falls back to optBoolean with a default of false.
                Object flag = extra.opt(StringDecoder.decode(""));
                message.locked = flag instanceof Boolean ? ((Boolean) flag).booleanValue()
                        : flag instanceof Number ? ((Number) flag).intValue() != 0
                        : extra.optBoolean(StringDecoder.decode(""), false);
                message.attempts = extra.optInt(StringDecoder.decode(""), 0);
                parsed = true;
            } catch (Exception e) {
            }
        }
        // Runs when the type is not 2 or the JSON parse failed. Fields set before a failure keep
        // their values, and the raw content becomes the token.
        if (!parsed) {
            message.token = content;
        }
        message.expires = object.getLong(StringDecoder.decode(""));
        // visible is true only for messages whose sender index equals the current user id.
        message.visible = message.index == currentUserId;
        // enabled needs a target id supplied through the intent (0 or more) that matches the
        // sender index.
        message.enabled = targetId >= 0 && message.index == targetId;
        return message;
    }

    final void updateTitle() {
        // The guard covers calls made while titleView is still unassigned.
        if (titleView == null) {
            return;
        }
        String name = TextUtils.isEmpty(groupName) ? StringDecoder.decode("") : groupName;
        // With unreadCount 5, the digit 5 sits between the two decoded pieces; with -1, nothing
        // does.
        titleView.setText(name + StringDecoder.decode("") + (unreadCount >= 0 ? String.valueOf(unreadCount) : "")
                + StringDecoder.decode(""));
    }

    /**
     * Clears the flag even when panelView is null, so togglePanel will show the panel next time.
     */
    final void hidePanel() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        panelShown = false;
    }

    // 把第 index 个表情插入输入框光标处，图片读取失败时插入文字形式
    static void insertEmoji(GroupChatActivity activity, int index) {
        try {
            InputStream stream = activity.getAssets().open(StringDecoder.decode("") + index + StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap != null) {
                // The emoji is drawn as a square 1.2 times the text size. A 40 px text size gives
                // 48 px.
                int size = (int) (activity.inputView.getTextSize() * 1.2F);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
                SpannableString text = new SpannableString(StringDecoder.decode("") + index + StringDecoder.decode(""));
                // The span covers the whole placeholder text, so the box still holds that text
                // under the image.
                text.setSpan(new AlignedImageSpan(activity, activity, scaled), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = activity.inputView.getSelectionStart();
                // A negative selection start means there is no cursor, so the emoji is appended at
                // the end of the text.
                int position = start < 0 ? activity.inputView.getText().length() : start;
                activity.inputView.getText().insert(position, text);
                return;
            }
        } catch (Exception e) {
            // On any failure to read the asset, the placeholder text is inserted without an image.
            int start = activity.inputView.getSelectionStart();
            int position = start < 0 ? activity.inputView.getText().length() : start;
            activity.inputView.getText().insert(position, StringDecoder.decode("") + index + StringDecoder.decode(""));
        }
    }

    /**
     * Linear scan by message id, used to check whether an id is already loaded. The cost grows
     * with the list size.
     */
    static boolean containsMessage(GroupChatActivity activity, int id) {
        Iterator iterator = activity.messages.iterator();
        while (iterator.hasNext()) {
            if (((Profile) iterator.next()).position == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * These three setters let outside callbacks change the panel and paging flags.
     */
    static void markPanelShown(GroupChatActivity activity) {
        activity.panelShown = true;
    }

    static void setNoMoreMessages(GroupChatActivity activity) {
        activity.hasMore = false;
    }

    static void finishLoadingMore(GroupChatActivity activity) {
        activity.loadingMore = false;
    }

    // 面板已显示则收起，否则先收起键盘再延时显示面板
    static void togglePanel(GroupChatActivity activity) {
        if (activity.panelShown) {
            activity.hidePanel();
            return;
        }
        // The keyboard is hidden first, and ShowPanelRunnable runs 150 ms later.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        if (manager != null) {
            manager.hideSoftInputFromWindow(activity.inputView.getWindowToken(), 0);
        }
        activity.uiHandler.postDelayed(new ShowPanelRunnable(activity), 150L);
    }

    /**
     * Posting to the list defers the scroll until the list's queued work, such as a pending
     * layout, has run.
     */
    static void scrollToBottom(GroupChatActivity activity) {
        ListView list = activity.listView;
        if (list != null) {
            list.post(new ScrollToBottomRunnable2(activity));
        }
    }

    // 在列表顶部显示加载中，并请求更早的消息
    static void loadOlderMessages(GroupChatActivity activity) {
        // Nothing happens until oldestMessageId is positive. loadingMore stays true until
        // finishLoadingMore resets it.
        if (activity.groupId > 0 && activity.oldestMessageId > 0) {
            activity.loadingMore = true;
            LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER);
            header.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
            ProgressBar progressBar = new ProgressBar(activity);
            int size = activity.dpToPx(18);
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = activity.dpToPx(6);
            progressBar.setLayoutParams(params);
            TextView label = new TextView(activity);
            label.setText(StringDecoder.decode(""));
            label.setTextColor(0xFFAAAAAA);
            label.setTextSize(12.0F);
            header.addView(progressBar);
            header.addView(label);
            // The header is handed to HistoryLoadCallback so it can deal with the loading row once
            // the reply arrives.
            activity.listView.addHeaderView(header);
            // The URL extends the first-page request with oldestMessageId.
            HttpUtil.fetchAsync(ApiUrls.GROUP_MESSAGES_URL + StringDecoder.decode("") + Preferences.getSavedString(activity)
                    + StringDecoder.decode("") + activity.groupId + StringDecoder.decode("") + activity.oldestMessageId,
                    new HistoryLoadCallback(activity, header));
        }
    }

    static void addNoMoreHeader(GroupChatActivity activity) {
        TextView label = new TextView(activity);
        label.setText(StringDecoder.decode(""));
        label.setTextColor(0xFFCCCCCC);
        label.setTextSize(12.0F);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
        // Passing false makes the header unselectable.
        activity.listView.addHeaderView(label, null, false);
    }

    // 15 秒后再次拉取新消息
    static void schedulePoll(GroupChatActivity activity) {
        // The runnable is stored before posting, so onDestroy can cancel the pending run.
        PeriodicRefreshTask runnable = new PeriodicRefreshTask(activity);
        activity.pendingRefresh = runnable;
        activity.refreshHandler.postDelayed(runnable, 15000L);
    }

    static void pollMessages(GroupChatActivity activity) {
        // Skips the request once the activity is finishing. lastMessageId is appended so the
        // server can reply with newer messages only.
        if (!activity.isFinishing()) {
            HttpUtil.fetchAsync(ApiUrls.GROUP_MESSAGES_URL + StringDecoder.decode("") + Preferences.getSavedString(activity)
                    + StringDecoder.decode("") + activity.groupId + StringDecoder.decode("") + activity.lastMessageId,
                    new MessagePollCallback(activity));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so that it cannot run against a destroyed activity.
        if (refreshHandler != null && pendingRefresh != null) {
            refreshHandler.removeCallbacks(pendingRefresh);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The group id is handed to HomePage on every pause, while the read request below is sent
        // only for a positive id.
        HomePage.pendingGroupId = groupId;
        if (groupId > 0) {
            // The reply is passed to a no-op callback.
            HttpUtil.fetchAsync(ApiUrls.GROUP_READ_URL + StringDecoder.decode("") + Preferences.getSavedString(GroupChatActivity.this)
                    + StringDecoder.decode("") + groupId, new GroupChatSendNoopCallback(GroupChatActivity.this));
        }
    }


}
