/*
 * Runs one chat screen with a single other party, identified by roomId, taken from the Intent.
 * History arrives over HTTP and background tasks, and live traffic runs over an OkHttp WebSocket
 * whose listener feeds handleSocketMessage. Outgoing text and images are added to the shared
 * messages list at once with message id 0 and a generated client id; a socket ack or the server
 * echo later gives them their server id. Images first upload from pendingAttachments and can be
 * sent only once every upload has finished. onCreate wires the views, starts the first load,
 * connects the socket and schedules a periodic refresh, and onDestroy stops that refresh and
 * closes the socket.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.adapter.MessageListAdapter;
import com.caldetec.home.HomePage;
import com.caldetec.model.MediaInfo;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.ChatNotifier;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import org.json.JSONObject;

/**
 * The static helpers below take the activity as a parameter, so listener, callback and task
 * classes can reach private methods and fields through them; most take no locks and are meant to
 * be called on the main thread, because they touch views and the adapter's list.
 */
public class ChatActivity extends Activity {

    // 单线程后台执行器
    static final ExecutorService networkExecutor = Executors.newSingleThreadExecutor();

    // OkHttp客户端：15秒心跳，连接失败后自动重试
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .pingInterval(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build();

    private TextView titleView;
    private ImageView backButton;
    private ImageView attachButton;
    private ImageView moreButton;
    EditText inputField;
    ListView messageList;
    private TextView statusView;
    private LinearLayout loadingLayout;
    FrameLayout overlayLayout;
    LinearLayout attachmentsLayout; // 待发送图片预览容器
    HorizontalScrollView attachmentsScroll; // 待发送图片预览的横向滚动区域
    private GridView emojiGrid;

    /**
     * Wraps the same messages list object, so every change to messages must be followed by
     * notifyDataSetChanged on the main thread.
     */
    MessageListAdapter adapter;
    /**
     * Id of the other party. It is also the receiver id in send payloads and the columns value of
     * outgoing items; a value of 0 or less turns off history loading, paging, read marking and the
     * leave call.
     */
    int roomId;
    private String title;
    /**
     * Created during construction, so it posts to the thread that built the activity;
     * scheduleReconnect uses it for delayed reconnect tasks.
     */
    final Handler mainHandler = new Handler();
    private String otherAvatar = "";
    /**
     * Own avatar from saved preferences; fillAvatar and parseMessage use it for the user's own
     * messages that arrive without one, and otherAvatar for the rest.
     */
    String selfAvatar = "";

    /**
     * These three flags choose an outgoing item's flags value in order of priority: voice gives 1,
     * else video 2, else file 3, else 0.
     */
    boolean sendAsVoice = false;
    boolean sendAsVideo = false;
    boolean pendingScroll = true;
    boolean sendAsFile = false;
    /**
     * Raw list of MediaInfo items. The width field holds the server message id (0 while
     * unacknowledged), ready marks the user's own messages, and rows holds the type: 0 for text, 1
     * for an image.
     */
    List messages = new ArrayList(); // 消息列表
    ChatNotifier chatNotifier;
    int maxMessageId = 0; // 当前消息列表中的最大消息id
    /**
     * A value of -1 is left untouched by updateMessageIdRange, and any value of 0 or less stops
     * both older-history loaders.
     */
    int minMessageId = 0; // 当前消息列表中的最小消息id，加载历史记录时作为起点
    boolean firstLoad = true;
    boolean loadingOlder = false; // 正在加载历史消息，防止滚动触发重复加载
    /**
     * While non-zero, loadMoreMessages pages through loadPage with this offset instead of
     * reloading the newest messages; resetAndReload sets it back to 0.
     */
    int offset = 0; // 分页加载的偏移量
    boolean loaded = false; // 首次加载完成后才允许加载更多
    /**
     * Set on every loadMoreMessages request; clearThrottle lifts it early, otherwise a request at
     * 0 s blocks further ones until 60 s have passed.
     */
    boolean throttled = false; // 请求频率控制标志
    private long lastRequestTime = 0; // 上次loadMore请求时间，用于60秒内频率限制
    static final int REQUEST_PICK_IMAGE = 1001; // 图片选择器请求码
    static final int MAX_IMAGE_COUNT = 3; // 最多同时发送3张图片
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes, compared with getUriSize; a size that cannot be read
     * comes back as 0 and so passes the check.
     */
    static final int MAX_IMAGE_SIZE = 5 * 1024 * 1024; // 单张图片最大5MB
    /**
     * Holds PendingAttachment items whose state is 0 while uploading, 1 when done and 2 after a
     * failure; sendInput refuses to send while any item is in state 0 or 2.
     */
    List pendingAttachments = new ArrayList(); // 待发送的图片队列
    /**
     * Carries the periodic refresh runnable and the delayed emoji panel display.
     */
    Handler uiHandler = new Handler();
    boolean emojiVisible = false; // 表情面板当前是否可见

    // --- Socket连接状态 ---
    boolean socketActive = false;
    /**
     * Sets the reconnect delay; resetReconnectAttempts puts it back to 0 so the next delay starts
     * at one second.
     */
    int reconnectAttempts = 0;
    /**
     * Replaced on every connectSocket call and set to null in onDestroy; sendSocketMessage treats
     * null as no socket and returns false.
     */
    private volatile WebSocket webSocket; // 回调线程需可见，使用volatile
    volatile boolean socketReady = false; // socket是否可用于发送消息
    private Runnable heartbeatRunnable; // 周期性刷新回调引用，onDestroy中移除

    // 自增计数器，保证同一毫秒内多次生成的客户端消息id也不重复
    private int messageCounter = 0;

    // 断线后按递增的延迟（最长15秒）重新连接
    static void scheduleReconnect(ChatActivity activity) {
        // Each call raises the attempt count before computing the delay: attempt 1 waits 1000 ms,
        // attempt 5 waits 5000 ms, and attempt 15 and every later one wait the 15000 ms cap.
        if (activity.socketActive) {
            long delay = Math.min(15000L, ++activity.reconnectAttempts * 1000L);
            activity.mainHandler.postDelayed(new PendingRefreshTask(activity), delay);
        }
    }

    // 根据当前消息列表更新最大/最小消息id
    static void updateMessageIdRange(ChatActivity activity) {
        // Only positive ids count, so local unacknowledged items (width 0) are ignored. For ids 0,
        // 12, 7 and 30 the result is min 7 and max 30.
        int maxId = 0;
        int minId = 0;
        for (Object o : activity.messages) {
            MediaInfo item = (MediaInfo) o;
            if (item.width > 0) {
                if (minId == 0 || item.width < minId) {
                    minId = item.width;
                }
                if (item.width > maxId) {
                    maxId = item.width;
                }
            }
        }
        // The maximum only ever grows, so removing items never lowers it.
        if (maxId > activity.maxMessageId) {
            activity.maxMessageId = maxId;
        }
        // The minimum is replaced by the list's current smallest id, which can move it up as well
        // as down.
        if (activity.minMessageId != -1 && minId > 0) {
            activity.minMessageId = minId;
        }
    }

    /**
     * Does nothing unless both roomId and minMessageId are positive. loadingOlder is set before
     * the task is queued so scrolling cannot start a second load; when a precondition fails the
     * flag is left as it was.
     */
    static void loadOlderFromDatabase(ChatActivity activity) {
        if (activity.roomId > 0) {
            int minId = activity.minMessageId;
            if (minId > 0) {
                activity.loadingOlder = true;
                int userId = Preferences.getSavedInt(activity);
                networkExecutor.execute(new HistoryLoadTask(activity, minId, userId));
            }
        }
    }

    // 在列表顶部显示加载提示，并向服务器请求更早的消息
    static void loadOlderFromServer(ChatActivity activity) {
        // Adds a progress header at the top of the list before the request, and hands that header
        // to HistoryFetchCallback. The URL carries the saved token string, the room id and
        // minMessageId as the starting point.
        if (activity.roomId > 0 && activity.minMessageId > 0) {
            LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.HORIZONTAL);
            header.setGravity(Gravity.CENTER);
            header.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
            ProgressBar progress = new ProgressBar(activity);
            int progressSize = activity.dpToPx(18);
            LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
            progressParams.rightMargin = activity.dpToPx(6);
            progress.setLayoutParams(progressParams);
            TextView label = new TextView(activity);
            label.setText(StringDecoder.decode(""));
            label.setTextColor(0xFFAAAAAA);
            label.setTextSize(12);
            header.addView(progress);
            header.addView(label);
            activity.messageList.addHeaderView(header);
            HttpUtil.fetchAsync(ApiUrls.chatHistoryUrl + StringDecoder.decode("") + Preferences.getSavedString(activity)
                    + StringDecoder.decode("") + activity.roomId + StringDecoder.decode("") + activity.minMessageId,
                    new HistoryFetchCallback(activity, header));
            return;
        }
        // Without a room or a starting id no request is made, so the flag is cleared here to let a
        // later scroll try again.
        activity.loadingOlder = false;
    }

    // 在列表顶部添加不可点击的提示文字
    static void addNoMoreHeader(ChatActivity activity) {
        // Passing isSelectable false keeps taps on this header from being treated as item clicks;
        // each call adds another header.
        TextView view = new TextView(activity);
        view.setText(StringDecoder.decode(""));
        view.setTextColor(0xFFCCCCCC);
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, activity.dpToPx(8), 0, activity.dpToPx(8));
        activity.messageList.addHeaderView(view, null, false);
    }

    // 移除所有已有id的消息并重新加载最新消息
    static void resetAndReload(ChatActivity activity) {
        // Only acknowledged items (width > 0) are dropped, and local items still waiting for an id
        // stay in the list. The loop runs backwards so that removing an item does not shift the
        // indexes still to be checked. With minMessageId at 0, both older-history loaders stay
        // idle until the range is set again.
        activity.offset = 0;
        activity.minMessageId = 0;
        for (int i = activity.messages.size() - 1; i >= 0; i--) {
            if (((MediaInfo) activity.messages.get(i)).width > 0) {
                activity.messages.remove(i);
            }
        }
        activity.adapter.notifyDataSetChanged();
        activity.loadInitialMessages();
    }

    // 发送输入框中的文字和待发送的图片；socket不可用时改用HTTP发送
    static void sendInput(ChatActivity activity) {
        // Text is trimmed, so input made only of spaces counts as empty.
        String text = activity.inputField.getText().toString().trim();
        boolean hasText = text.length() > 0;
        boolean hasImages = !activity.pendingAttachments.isEmpty();
        if (!hasText && !hasImages) {
            ToastUtil.showToast(activity, StringDecoder.decode(""));
            return;
        }
        // One attachment still uploading (state 0) or failed (state 2) stops the whole send,
        // including any typed text.
        if (hasImages) {
            // 仍有图片在上传或上传失败时不发送
            for (Object o : activity.pendingAttachments) {
                PendingAttachment attachment = (PendingAttachment) o;
                if (attachment.state == 0) {
                    ToastUtil.showToast(activity, StringDecoder.decode(""));
                    return;
                }
                if (attachment.state == 2) {
                    ToastUtil.showToast(activity, StringDecoder.decode(""));
                    return;
                }
            }
        }
        // The text item is shown at once with width 0 and the client id stored in name; a socket
        // ack or echo later finds it by that id or by its content and type.
        if (hasText) {
            String clientId = activity.generateClientId();
            MediaInfo item = new MediaInfo();
            item.width = 0;
            item.name = clientId;
            item.height = Preferences.getSavedInt(activity);
            item.columns = activity.roomId;
            item.rows = 0;
            item.path = text;
            // length holds seconds since the epoch, not milliseconds.
            item.length = System.currentTimeMillis() / 1000L;
            item.ready = true;
            item.mime = activity.selfAvatar;
            item.flags = activity.sendAsVoice ? 1 : activity.sendAsVideo ? 2 : activity.sendAsFile ? 3 : 0;
            activity.messages.add(item);
            activity.adapter.notifyDataSetChanged();
            activity.scrollToBottom();
            // A failing put is ignored, so a payload with missing fields can still be sent.
            JSONObject payload = new JSONObject();
            try {
                payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
                payload.put(StringDecoder.decode(""), activity.roomId);
                payload.put(StringDecoder.decode(""), 0);
                payload.put(StringDecoder.decode(""), text);
                payload.put(StringDecoder.decode(""), clientId);
            } catch (Exception e) {
            }
            // Goes to the HTTP form endpoint only when the socket is missing, not ready or refuses
            // the frame; MessageStatusCallback receives the optimistic item and the text.
            if (!activity.sendSocketMessage(payload)) {
                Map<String, String> params = new HashMap<>();
                params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
                params.put(StringDecoder.decode(""), String.valueOf(activity.roomId));
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                params.put(StringDecoder.decode(""), text);
                HttpUtil.submitFormAsync(ApiUrls.chatSendUrl, params, new MessageStatusCallback(activity, item, text));
            }
            // The input is cleared whichever route was taken, before the send result is known.
            activity.inputField.setText("");
        }
        if (hasImages) {
            // The queue is copied before it is cleared and the previews removed, so the loop works
            // on a fixed snapshot while the preview row is already empty.
            ArrayList images = new ArrayList(activity.pendingAttachments);
            activity.pendingAttachments.clear();
            activity.attachmentsLayout.removeAllViews();
            activity.attachmentsScroll.setVisibility(View.GONE);
            for (Object o : images) {
                PendingAttachment attachment = (PendingAttachment) o;
                String url = attachment.text;
                Uri uri = attachment.uri;
                String clientId = activity.generateClientId();
                MediaInfo item = new MediaInfo();
                item.width = 0;
                item.name = clientId;
                item.height = Preferences.getSavedInt(activity);
                item.columns = activity.roomId;
                // Each image becomes its own message with rows 1, and its path is the attachment's
                // text value, which uploadAttachment clears when an upload starts.
                item.rows = 1;
                item.path = url;
                item.length = System.currentTimeMillis() / 1000L;
                item.ready = true;
                item.mime = activity.selfAvatar;
                item.uri = uri;
                item.flags = activity.sendAsVoice ? 1 : activity.sendAsVideo ? 2 : activity.sendAsFile ? 3 : 0;
                activity.messages.add(item);
                activity.adapter.notifyDataSetChanged();
                activity.scrollToBottom();
                JSONObject payload = new JSONObject();
                try {
                    payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    payload.put(StringDecoder.decode(""), activity.roomId);
                    payload.put(StringDecoder.decode(""), 1);
                    payload.put(StringDecoder.decode(""), url);
                    payload.put(StringDecoder.decode(""), clientId);
                } catch (Exception e) {
                }
                if (!activity.sendSocketMessage(payload)) {
                    Map<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(""), Preferences.getSavedString(activity));
                    params.put(StringDecoder.decode(""), String.valueOf(activity.roomId));
                    params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                    params.put(StringDecoder.decode(""), url);
                    HttpUtil.submitFormAsync(ApiUrls.chatSendUrl, params, new ActionResultCallback(activity, item));
                }
            }
        }
    }

    // 打开系统选择器选择图片，已达上限时提示
    static void openImagePicker(ChatActivity activity) {
        // Checked against the queue size before opening the picker; onActivityResult checks again
        // and cuts a larger selection down to the slots still free.
        if (activity.pendingAttachments.size() >= MAX_IMAGE_COUNT) {
            ToastUtil.showToast(activity,
                    StringDecoder.decode("") + MAX_IMAGE_COUNT + StringDecoder.decode(""));
            return;
        }
        // The intent's action, type and extras come from decoded strings; the result comes back to
        // onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""), StringDecoder.decode("")});
        intent.putExtra(StringDecoder.decode(""), true);
        activity.startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("")), REQUEST_PICK_IMAGE);
    }

    // 切换表情面板：已显示则隐藏，否则先收起键盘再延迟显示
    static void toggleEmojiPanel(ChatActivity activity) {
        if (activity.emojiVisible) {
            activity.hideEmojiPanel();
            return;
        }
        // The service is looked up by a decoded name, and the null check keeps a missing service
        // from stopping the panel from opening.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
        }
        // The 150 ms delay gives the keyboard time to close before ShowRefreshRunnable runs, so
        // the panel and the keyboard do not appear together.
        activity.uiHandler.postDelayed(new ShowRefreshRunnable(activity), 150L);
    }

    /**
     * Pass-through so other classes can reach the private parseMessage; the same pattern is used
     * by copyToCache, startUpload, applyDefaultAvatar, dropPendingMessage, persistMessages and the
     * other small static wrappers.
     */
    static MediaInfo parseIncoming(ChatActivity activity, JSONObject info, int myId) {
        return activity.parseMessage(info, myId);
    }

    /**
     * The counter belongs to this activity instance and starts at 1 on the first call. For user
     * 42, time T in milliseconds and the third call, the id is 42, a separator, T, a separator,
     * then 3, so two ids made in the same millisecond still differ.
     */
    final String generateClientId() {
        String userId = Preferences.getSavedInt(this) + "";
        String timestamp = System.currentTimeMillis() + "";
        String counter = String.valueOf(++messageCounter);
        // 由用户id、时间戳和计数器组成客户端消息id
        return userId + StringDecoder.decode("") + timestamp + StringDecoder.decode("") + counter;
    }

    // 更新附件视图状态
    private static void updateAttachmentView(PendingAttachment attachment) {
        // Returns when the attachment has no overlay view.
        if (attachment.textFrame == null) return;
        // 1 为上传完成
        if (attachment.state == 1) {
            attachment.textFrame.setVisibility(View.GONE);
        }
        // 2 为失败
        else if (attachment.state == 2) {
            attachment.textFrame.setVisibility(View.VISIBLE);
            attachment.textFrame.setBackgroundColor(0x99000000);
            // 文字显示失败
            attachment.progressRing.setVisibility(View.GONE);
            attachment.label.setTextSize(10);
            attachment.label.setText(StringDecoder.decode(""));
        }
        // 0 为上传中
        else {
            attachment.textFrame.setVisibility(View.VISIBLE);
            attachment.textFrame.setBackgroundColor(0x66000000);
            attachment.progressRing.setVisibility(View.VISIBLE);
            // The ring and the label both show progressValue; the label adds a decoded suffix
            // after the number.
            attachment.progressRing.setProgress(attachment.progressValue);
            attachment.label.setTextSize(9);
            attachment.label.setText(attachment.progressValue + StringDecoder.decode(""));
        }
    }

    // 消息未带头像时，按发送方补上自己或对方的头像
    private void fillAvatar(MediaInfo item) {
        // Fills the avatar only when it is null or empty; a value the server sent is kept.
        if (item.mime == null || item.mime.isEmpty()) {
            item.mime = item.ready ? selfAvatar : otherAvatar;
        }
    }

    // 根据客户端消息id查找消息，未找到或id无效时返回null
    private MediaInfo findMessageByClientId(String clientId) {
        // Linear scan that returns the first item whose name equals the client id; items built by
        // parseMessage do not get a name there, so only local items set in sendInput can match.
        if (clientId == null || clientId.isEmpty()) return null;
        // 遍历消息列表，找到对应的消息项
        for (Object o : messages) {
            MediaInfo item = (MediaInfo) o;
            if (clientId.equals(item.name)) return item;
        }
        return null;
    }

    /**
     * The id and type are read from keys picked by whether the JSON has another key. Missing
     * integers default to 0, so a message without an id gets width 0 and looks unacknowledged to
     * the rest of the class.
     */
    private MediaInfo parseMessage(JSONObject info, int myId) {
        MediaInfo item = new MediaInfo();
        item.width = info.optInt(StringDecoder.decode(!info.has(StringDecoder.decode("")) ? "" : ""));
        item.height = info.optInt(StringDecoder.decode(""));
        item.columns = info.optInt(StringDecoder.decode(""));
        item.rows = info.optInt(StringDecoder.decode(!info.has(StringDecoder.decode("")) ? "" : ""), 0);
        item.path = info.optString(StringDecoder.decode(""));
        item.length = info.optLong(StringDecoder.decode(""));
        // 发送者是自己时标记为自己的消息
        item.ready = item.height == myId;
        item.mime = info.optString(StringDecoder.decode(""), "");
        if (item.mime.isEmpty()) {
            item.mime = item.ready ? selfAvatar : otherAvatar;
        }
        item.description = info.optString(StringDecoder.decode(""), "");
        item.label = info.optString(StringDecoder.decode(""), StringDecoder.decode(""));
        item.flags = info.optInt(StringDecoder.decode(""), 0);
        return item;
    }

    // 将URI内容复制到应用缓存目录，返回文件绝对路径，失败返回null
    private String copyUriToCache(Uri uri) {
        // Copies in 8 KB chunks into a cache file whose name includes the current time in
        // milliseconds. Any exception, a null stream or an empty result gives null instead of a
        // path.
        try {
            // 打开uri指向的文件流，准备读取数据
            InputStream is = getContentResolver().openInputStream(uri);
            if (is == null) return null;
            // 在缓存目录创建一个新文件
            File cacheFile = new File(getCacheDir(),
                StringDecoder.decode("") + System.currentTimeMillis() + StringDecoder.decode(""));
            // 打开输出文件流，准备写入数据
            FileOutputStream fos = new FileOutputStream(cacheFile);
            // 准备读取数据的缓冲区
            byte[] buffer = new byte[8192];
            int len;
            // 循环读取数据，写入输出文件流，直到读取结束
            try {
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                is.close();
                fos.close();
            }
            // 检查文件是否存在且非空，非空则返回绝对路径，
            // 否则返回null表示导入失败
            if (cacheFile.exists() && cacheFile.length() > 0) {
                return cacheFile.getAbsolutePath();
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    static String copyToCache(ChatActivity activity, Uri uri) {
        return activity.copyUriToCache(uri);
    }

    // 按当前偏移量分页加载历史消息
    private void loadPage(int page) {
            // page is not part of the URL; it goes only to ChatHistoryCallback, while the URL
            // carries the token string, the room id and the current offset.
            HttpUtil.fetchAsync(ApiUrls.chatHistoryUrl + StringDecoder.decode("") + Preferences.getSavedString(this) + StringDecoder.decode("") + roomId + StringDecoder.decode("") + offset,
                new ChatHistoryCallback(this, page));
    }

    static void startUpload(ChatActivity activity, PendingAttachment attachment) {
        activity.uploadAttachment(attachment);
    }

    // 将附件标记为上传失败并提示
    static void markUploadFailed(ChatActivity activity, PendingAttachment attachment, String message) {
        // State 2 makes sendInput refuse to send until the attachment is uploaded again or
        // removed.
        attachment.state = 2;
        updateAttachmentView(attachment);
        ToastUtil.showToast(activity, message);
    }

    static void applyDefaultAvatar(ChatActivity activity, MediaInfo item) {
        activity.fillAvatar(item);
    }

    // 处理socket收到的消息：连接就绪、断开、发送确认、发送失败和新消息
    static void handleSocketMessage(ChatActivity activity, String text) {
        try {
            JSONObject object = new JSONObject(text);
            String type = object.optString(StringDecoder.decode(""));
            // On the ready message the socket becomes usable and missed messages are requested
            // through loadMoreMessages, which its own throttle can skip.
            if (StringDecoder.decode("").equals(type)) {
                activity.socketReady = true;
                activity.loadMoreMessages();
                return;
            }
            if (StringDecoder.decode("").equals(type)) {
                activity.socketReady = false;
                return;
            }
            // Ack: finds the local item by client id, sets its server id when positive, replaces
            // its flags (0 by default), raises maxMessageId and hands it to uploadMessages through
            // sendMessage. An ack for an unknown client id is ignored.
            if (StringDecoder.decode("").equals(type)) {
                MediaInfo item = activity.findMessageByClientId(object.optString(StringDecoder.decode(""), null));
                if (item != null) {
                    int id = object.optInt(StringDecoder.decode(""));
                    if (id > 0) {
                        item.width = id;
                    }
                    item.flags = object.optInt(StringDecoder.decode(""), 0);
                    if (item.width > activity.maxMessageId) {
                        activity.maxMessageId = item.width;
                    }
                    activity.sendMessage(item);
                    activity.adapter.notifyDataSetChanged();
                }
                return;
            }
            // Send failure: removes the optimistic item if it is found and shows the server's
            // error, or a decoded default, in every case.
            if (StringDecoder.decode("").equals(type)) {
                String clientId = object.optString(StringDecoder.decode(""), null);
                String error = object.optString(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                MediaInfo item = activity.findMessageByClientId(clientId);
                if (item != null) {
                    activity.messages.remove(item);
                }
                activity.adapter.notifyDataSetChanged();
                ToastUtil.showToast(activity, error);
                return;
            }
            // New message. With roomId 7 and user 3, frames from 7 to 3 and from 3 to 7 are taken,
            // while a frame from 7 to 5 is dropped.
            if (StringDecoder.decode("").equals(type)) {
                int sender = object.optInt(StringDecoder.decode(""));
                int receiver = object.optInt(StringDecoder.decode(""));
                int userId = Preferences.getSavedInt(activity);
                int roomId = activity.roomId;
                // 只处理当前会话双方之间的消息
                if (sender == roomId && receiver == userId || sender == userId && receiver == roomId) {
                    MediaInfo item = activity.parseMessage(object, userId);
                    // Items with a positive id already in the list are skipped as duplicates;
                    // items without an id are always added.
                    if (item.width <= 0 || !activity.hasMessageId(item.width)) {
                        // The user's own echo replaces the newest local copy with the same content
                        // and type. If the ack came first, that copy already has an id,
                        // removePendingMessage no longer matches it, and the echo is caught above
                        // as a duplicate.
                        if (item.ready && item.width > 0) {
                            activity.removePendingMessage(item.path, item.rows);
                        }
                        // A message from the other party sets pendingScroll and clears sendAsFile.
                        if (!item.ready) {
                            activity.pendingScroll = true;
                            activity.sendAsFile = false;
                        }
                        activity.messages.add(item);
                        if (item.width > activity.maxMessageId) {
                            activity.maxMessageId = item.width;
                        }
                        // Sorted after adding, so an item that arrives out of order still takes
                        // its place before it is stored and shown.
                        activity.sortMessages();
                        activity.sendMessage(item);
                        activity.adapter.notifyDataSetChanged();
                        activity.scrollToBottom();
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    static void dropPendingMessage(ChatActivity activity, String content, int messageType) {
        activity.removePendingMessage(content, messageType);
    }

    static void persistMessages(ChatActivity activity, List items) {
        activity.uploadMessages(items);
    }

    static void refreshAttachmentView(PendingAttachment attachment) {
        updateAttachmentView(attachment);
    }

    /**
     * Returns false when there is no socket, when the ready message has not arrived, when OkHttp's
     * send refuses to queue the frame, or when it throws; callers then fall back to HTTP.
     */
    private boolean sendSocketMessage(JSONObject payload) {
        if (webSocket == null || !socketReady) return false;
        try {
            boolean ok = webSocket.send(payload.toString());
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    // 获取URI对应文件的大小：先查询内容提供者，再尝试AssetFileDescriptor，都失败返回0
    private long getUriSize(Uri uri) {
        // The size column is found by a decoded name. A null, zero or missing value falls through
        // to the file descriptor, and an unknown length of -1 falls through to the final 0.
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int sizeIndex = cursor.getColumnIndex(StringDecoder.decode(""));
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                    long size = cursor.getLong(sizeIndex);
                    if (size > 0) return size;
                }
            }
        } catch (Exception e) {
            // 继续尝试下一种方式
        } finally {
            if (cursor != null) cursor.close();
        }
        // 下一种方式为openAssetFileDescriptor
        try {
            AssetFileDescriptor afd =
                getContentResolver().openAssetFileDescriptor(uri, StringDecoder.decode(""));
            if (afd != null) {
                long length = afd.getLength();
                afd.close();
                if (length >= 0) return length;
            }
        } catch (Exception e) {
            // 全部方式失败
        }
        return 0;
    }

    // 将更早的消息插到列表顶部，跳过已存在的消息，并保持当前可见位置
    static void prependOlderMessages(ChatActivity activity, List items) {
        // Items whose id is already present are skipped; because hasMessageId matches 0 as well,
        // items without an id are skipped whenever an unacknowledged local message exists.
        List added = new ArrayList();
        for (Object o : items) {
            MediaInfo item = (MediaInfo) o;
            if (!activity.hasMessageId(item.width)) {
                activity.fillAvatar(item);
                added.add(item);
            }
        }
        if (!added.isEmpty()) {
            // minMessageId takes the width of the first new item, which is the lowest only when
            // items arrive oldest first.
            activity.minMessageId = ((MediaInfo) added.get(0)).width;
            activity.messages.addAll(0, added);
            activity.adapter.notifyDataSetChanged();
            // Keeps the previous top row in view: after 20 items are prepended, the list selects
            // position 20.
            activity.messageList.setSelection(added.size());
        }
    }

    // dp转换为像素
    private int dpToPx(int dp) {
        // Rounds to the nearest pixel; at density 2.75, 8 dp gives 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // WebSocket连接入口：创建OkHttp WebSocket并注册消息处理回调
    final void connectSocket() {
        // socketActive is set even when no token is saved; in that case the method returns without
        // opening a socket and webSocket keeps its old value.
        socketActive = true;
        socketReady = false;

        String token = Preferences.getSavedString(this);
        if (token == null || token.isEmpty()) return;

        Request request = new Request.Builder()
            .url(ApiUrls.chatSocketUrl)
            .build();

        // The request carries only the URL; the token goes to ChatSocketListener, which handles
        // the connection's events.
        webSocket = httpClient.newWebSocket(request, new ChatSocketListener(this, token));
    }

    // 重置附件状态并在子线程开始上传
    private void uploadAttachment(PendingAttachment attachment) {
        // Resetting state, progress and text first lets the same method serve both the first
        // upload and a retry.
        attachment.state = 0;
        attachment.progressValue = 0;
        attachment.text = null;
        updateAttachmentView(attachment);

        Uri uri = attachment.uri;
        // 在子线程上传，避免阻塞UI线程
        new Thread(new ImageUriResolver(this, uri, attachment)).start();
    }

    // 对消息列表排序
    final void sortMessages() {
        // Sorts in place with MessageOrderComparator, so callers must refresh the adapter
        // afterwards.
        Collections.sort(messages, new MessageOrderComparator(this));
    }

    static void requestPage(ChatActivity activity, int page) {
        activity.loadPage(page);
    }

    // 标记当前聊天已读
    final void markRead() {
        // Skipped without a room or with an empty token; the response goes to
        // ProfileInfoCallback2.
        if (roomId <= 0) return;
        String authToken = Preferences.getSavedString(this);
        if (authToken.isEmpty()) return;
        HttpUtil.fetchAsync(ApiUrls.chatReadUrl + StringDecoder.decode("") + authToken
            + StringDecoder.decode("") + roomId, new ProfileInfoCallback2(this));
    }

    static boolean containsMessageId(ChatActivity activity, int id) {
        return activity.hasMessageId(id);
    }

    // 加载更多消息，60秒内只请求一次
    final void loadMoreMessages() {
        // Nothing is requested for an invalid room or before the first load has finished. With
        // throttled set, a call 30 s after the last request returns early, while one at 61 s goes
        // through.
        if (roomId <= 0 || !loaded) return;
        long now = System.currentTimeMillis();
        if (throttled && now - lastRequestTime < 60000) return;
        throttled = true;
        lastRequestTime = now;
        // 有偏移量时按分页加载
        if (offset > 0) {
            loadPage(0);
            return;
        }
        // 否则重新加载最新消息
        loadInitialMessages();
    }

    // 在输入框光标处插入表情图片，读取失败时插入文字形式
    static void insertEmoji(ChatActivity activity, int index) {
        // The asset path is built from the emoji index. The bitmap is scaled to 1.2 times the
        // input's text size, so 40 px text gives a 48 px square.
        try {
            InputStream stream = activity.getAssets()
                    .open(StringDecoder.decode("") + index + StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap != null) {
                int size = (int) (activity.inputField.getTextSize() * 1.2F);
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
                SpannableString span = new SpannableString(
                        StringDecoder.decode("") + index + StringDecoder.decode(""));
                // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed right next to the emoji
                // does not join the image span.
                span.setSpan(new EmojiImageSpan(activity, activity, scaled), 0, span.length(), 33);
                int selectionStart = activity.inputField.getSelectionStart();
                // A selection start below 0 means no cursor, so the emoji is appended at the end.
                int position = selectionStart < 0 ? activity.inputField.getText().length() : selectionStart;
                activity.inputField.getText().insert(position, span);
                return;
            }
        } catch (Exception e) {
            // Only an exception reaches this text fallback; when decoding just returns null,
            // nothing is inserted.
            int selectionStart = activity.inputField.getSelectionStart();
            int position = selectionStart < 0 ? activity.inputField.getText().length() : selectionStart;
            activity.inputField.getText()
                    .insert(position, StringDecoder.decode("") + index + StringDecoder.decode(""));
        }
    }

    static int toPx(ChatActivity activity, int dp) {
        return activity.dpToPx(dp);
    }

    // 加载服务器最新消息（首次进入聊天或重新加载时）
    final void loadInitialMessages() {
        // Unlike loadPage, the URL has no offset, so the newest messages are fetched.
        HttpUtil.fetchAsync(ApiUrls.chatHistoryUrl + StringDecoder.decode("") + Preferences.getSavedString(this) + StringDecoder.decode("") + roomId,
                new MessageFetchCallback(this));
    }

    // 切换到消息列表视图，隐藏加载状态
    final void showMessageList() {
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (messageList != null) messageList.setVisibility(View.VISIBLE);
    }

    // 隐藏表情面板
    final void hideEmojiPanel() {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
        emojiVisible = false;
    }

    // 将消息列表滚动到最底部
    final void scrollToBottom() {
        // Posting runs the scroll after the list has laid out newly added rows.
        if (messageList == null) return;
        messageList.post(new ScrollToBottomRunnable(this));
    }

    /**
     * One-line setters for flags that listener, callback and task classes change.
     */
    static void clearFirstLoad(ChatActivity activity) {
        activity.firstLoad = false;
    }

    static void finishLoadingOlder(ChatActivity activity) {
        activity.loadingOlder = false;
    }

    static void markLoaded(ChatActivity activity) {
        activity.loaded = true;
    }

    static void clearThrottle(ChatActivity activity) {
        activity.throttled = false;
    }

    static void markEmojiVisible(ChatActivity activity) {
        activity.emojiVisible = true;
    }

    static void resetReconnectAttempts(ChatActivity activity) {
        activity.reconnectAttempts = 0;
    }

    static void markSocketNotReady(ChatActivity activity) {
        activity.socketReady = false;
    }

    // 单条有id的消息交给uploadMessages处理
    private void sendMessage(MediaInfo item) {
        // Items without a server id are not passed on.
        if (item == null || item.width <= 0) return;
        List list = new ArrayList(1);
        list.add(item);
        uploadMessages(list);
    }

    // 移除与给定内容和类型相同的、尚未获得id的自己的消息
    private void removePendingMessage(String content, int messageType) {
        // 从后向前遍历，找到最新的id为0的对应消息项
        for (int i = messages.size() - 1; i >= 0; i--) {
            MediaInfo item = (MediaInfo) messages.get(i);
            // Only the user's own items without an id and of the same type count. Sending hi twice
            // leaves two pending copies, and each echo removes the newest one that is still left.
            if (item.width == 0 && item.ready && item.rows == messageType) {
                if (content != null && content.equals(item.path)) {
                    messages.remove(i);
                    return;
                }
            }
        }
    }

    // 在后台线程处理消息列表的副本
    private void uploadMessages(List items) {
        // Does nothing when chatNotifier is missing. The copy and the captured roomId fix what the
        // background task sees, even if the list or room changes later.
        if (items == null || items.isEmpty() || chatNotifier == null) return;

        final List copy = new ArrayList(items);
        final int receiverId = roomId;
        networkExecutor.execute(new AdapterUpdateTask(this, receiverId, copy));
    }

    // 检查消息列表中是否已存在指定ID的消息
    private boolean hasMessageId(int id) {
        // Linear scan over every item for each lookup.
        for (Object m : messages) {
            if (((MediaInfo) m).width == id) return true;
        }
        return false;
    }

    // 处理图片选择器返回结果：过滤无效文件→检查上限→展示预览→自动排队上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a successful image pick with data is ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) return;

        // 收集选中的图片Uri列表，支持单选和多选两种模式
        List uris = new ArrayList();
        // Several picks arrive as ClipData and a single pick as getData.
        if (data.getClipData() != null) {
            // 多选模式：将所有选中的Uri添加到列表中
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        // 按MIME类型过滤
        Iterator it = uris.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            String mime = getContentResolver().getType(uri);
            // Uris without a MIME type, or whose type lacks the decoded prefix, are dropped.
            if (mime == null || !mime.startsWith(StringDecoder.decode(""))) {
                it.remove();
            }
        }

        // 移除超过5MB的文件并计数
        int tooLarge = 0;
        Iterator sizeIt = uris.iterator();
        while (sizeIt.hasNext()) {
            Uri uri = (Uri) sizeIt.next();
            // Files whose size cannot be read return 0 and are kept.
            long size = getUriSize(uri);
            if (size > MAX_IMAGE_SIZE) {
                sizeIt.remove();
                tooLarge++;
            }
        }
        if (tooLarge > 0) {
            // A separate message is shown for one oversized file and for several, with the count
            // in the latter.
            String msg = tooLarge == 1 ? StringDecoder.decode("") : StringDecoder.decode("") + tooLarge + StringDecoder.decode("");
            ToastUtil.showToast(this, msg);
        }

        if (uris.isEmpty()) return;

        // 超出剩余名额时只保留前面的图片
        int slotsLeft = MAX_IMAGE_COUNT - pendingAttachments.size();
        // With one attachment pending and four picked, slotsLeft is 2 and only the first two uris
        // are kept.
        if (uris.size() > slotsLeft) {
            ToastUtil.showToast(this, StringDecoder.decode("") + slotsLeft + StringDecoder.decode("") + slotsLeft + StringDecoder.decode(""));
            uris = uris.subList(0, slotsLeft);
        }

        // 处理选中的图片，构建预览界面并添加到待发送列表
        Iterator it2 = uris.iterator();
        while (it2.hasNext()) {
            Uri uri = (Uri) it2.next();
            // Each kept uri becomes a PendingAttachment with a 66 dp preview tile, and its views
            // are stored on the attachment for updateAttachmentView.
            PendingAttachment attachment = new PendingAttachment();
            attachment.uri = uri;
            pendingAttachments.add(attachment);
            attachmentsScroll.setVisibility(View.VISIBLE);

            // 构建图片预览项（容器 → 图片 → 遮罩 → 状态文字 → 删除按钮）
            // 容器：圆角背景 + 内容裁剪，防止图片/遮罩/按钮超出圆角边界
            FrameLayout frame = new FrameLayout(this);
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(dpToPx(66), dpToPx(66));
            frameParams.rightMargin = dpToPx(6);
            frame.setLayoutParams(frameParams);
            attachment.imageFrame = frame;

            // 灰色圆角底色
            GradientDrawable frameBg = new GradientDrawable();
            frameBg.setColor(0xFFEEEEEE);
            frameBg.setCornerRadius(dpToPx(8));
            frame.setBackground(frameBg);
            // 裁剪内容到圆角边界：子视图（图片/遮罩/按钮）不超出圆角外
            frame.setClipToOutline(true);
            frame.setOutlineProvider(ViewOutlineProvider.BACKGROUND);

            // 图片缩略图：CENTER_CROP居中裁剪，在子线程中解码
            ImageView thumb = new ImageView(this);
            thumb.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int thumbSize = dpToPx(66);
            thumb.setTag(uri);
            // The thumbnail is decoded on its own thread to 66 dp, and the uri is set as the
            // view's tag before the thread starts.
            new Thread(new BitmapDecodeRunnable(this, uri, thumbSize, thumb)).start();
            frame.addView(thumb);

            // 上传状态遮罩层
            FrameLayout textFrame = new FrameLayout(this);
            textFrame.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The overlay starts visible with the upload-in-progress tint that
            // updateAttachmentView also uses for state 0.
            textFrame.setBackgroundColor(0x66000000);
            attachment.textFrame = textFrame;

            // 圆环进度条
            ProgressRingView ring = new ProgressRingView(this, dpToPx(3));
            FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(dpToPx(34), dpToPx(34));
            ringParams.gravity = Gravity.CENTER;
            ring.setLayoutParams(ringParams);
            textFrame.addView(ring);
            attachment.progressRing = ring;

            // 状态文字（百分比/失败提示，居中）
            TextView label = new TextView(this);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            labelParams.gravity = Gravity.CENTER;
            label.setLayoutParams(labelParams);
            label.setTextColor(0xFFFFFFFF);
            label.setTextSize(9);
            label.setTypeface(null, android.graphics.Typeface.BOLD);
            label.setGravity(Gravity.CENTER);
            textFrame.addView(label);
            attachment.label = label;

            frame.addView(textFrame);

            // 点击预览项
            frame.setOnClickListener(new RetryClickListener(this, attachment));

            // 右上角删除按钮
            TextView deleteBtn = new TextView(this);
            FrameLayout.LayoutParams delParams = new FrameLayout.LayoutParams(dpToPx(18), dpToPx(18));
            delParams.gravity = Gravity.TOP | Gravity.RIGHT;
            deleteBtn.setLayoutParams(delParams);
            deleteBtn.setText(StringDecoder.decode(""));
            deleteBtn.setTextColor(0xFFFFFFFF);
            deleteBtn.setTextSize(12);
            deleteBtn.setGravity(Gravity.CENTER);
            GradientDrawable delBg = new GradientDrawable();
            delBg.setColor(0xFFE53935);
            delBg.setShape(GradientDrawable.OVAL);
            deleteBtn.setBackground(delBg);
            // The delete button gets the attachment and its frame, so the tile can be removed from
            // the row.
            deleteBtn.setOnClickListener(new DismissImageClickListener(this, attachment, frame));
            frame.addView(deleteBtn);

            // The tile is added to the row, and then the upload starts at once, so each preview
            // shows progress as soon as it appears.
            attachmentsLayout.addView(frame);

            // 自动开始上传
            uploadAttachment(attachment);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏设为白色
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        // 清除SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION标志
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Only this flag is cleared, so content is not laid out under the navigation bar; other
        // system UI flags keep their values.
        flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(flags);
        // 白色导航栏
        getWindow().setNavigationBarColor(0xFFFFFFFF);

        setContentView(R.layout.anNKLGL8);

        // 从Intent中获取聊天对象ID、标题和头像
        roomId = getIntent().getIntExtra(StringDecoder.decode(""), 0);
        // Extras are read by decoded keys; a missing avatar becomes an empty string so later
        // isEmpty checks cannot meet null.
        title = getIntent().getStringExtra(StringDecoder.decode(""));
        otherAvatar = getIntent().getStringExtra(StringDecoder.decode(""));
        if (otherAvatar == null) otherAvatar = "";
        // 从本地保存的用户信息中获取自己的头像
        selfAvatar = Preferences.getString2(this, StringDecoder.decode(""), "");

        // Must be set before any uploadMessages call does work, since that method returns early
        // while this field is null.
        chatNotifier = ChatNotifier.getInstance(this);

        // ============= 引用控件 =============
        titleView = findViewById(R.id.attTuxpWZKbe);
        backButton = findViewById(R.id.aOHNhg);
        statusView = findViewById(R.id.awdQm2);
        attachButton = findViewById(R.id.aXOOQpa3w);
        moreButton = findViewById(R.id.ar5R);
        inputField = findViewById(R.id.anEqUsLZvb3R);
        messageList = findViewById(R.id.aqM3);
        // A transparent selector hides the default highlight on touched rows.
        messageList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        loadingLayout = findViewById(R.id.aruEwoZ);
        attachmentsScroll = findViewById(R.id.aiWi);
        attachmentsLayout = findViewById(R.id.aTdN8HHTXY6A);
        overlayLayout = findViewById(R.id.asyyC1r);
        emojiGrid = findViewById(R.id.aKegQv2TZBtl);

        // 顶部栏留出状态栏高度
        View appbar = findViewById(R.id.aj8TmrXh0eMr);
        StatusBarPadding.applyTopPadding(this, appbar);

        // 设置标题
        titleView.setText(title != null ? title : "");

        adapter = new MessageListAdapter(this, messages);
        // The adapter receives roomId through setSelectedId.
        adapter.setSelectedId(roomId);
        messageList.setAdapter(adapter);
        adapter.setListener(new LoadMoreListener(this));

        // Each control gets its own listener object holding the activity.
        backButton.setOnClickListener(new CloseClickListener4(this));
        attachButton.setOnClickListener(new ReloadClickListener3(this));
        statusView.setOnClickListener(new EmojiClickListener(this));
        moreButton.setOnClickListener(new AttachClickListener(this));
        inputField.setOnClickListener(new InputClickListener(this));

        // 监听布局变化，键盘弹出时调整底部占位视图
        final View rootView = getWindow().getDecorView().getRootView();
        final View spacer = findViewById(R.id.aIJCyK);
        // Listens for global layout changes of the root view to adjust the spacer when the
        // keyboard opens or closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
            new KeyboardPaddingListener2(this, rootView, spacer));

        // 初始化表情
        emojiGrid.setAdapter(new EmojiAdapter(this));
        emojiGrid.setOnItemClickListener(new EmojiItemClickListener(this));

        // 监听列表滚动
        messageList.setOnScrollListener(new HistoryScrollListener(this));

        // With no room there is nothing to load, so the list is shown at once; otherwise
        // MessageLoadTask runs on the shared executor with the saved user id.
        if (roomId <= 0) {
            showMessageList();
        } else {
            int userId = Preferences.getSavedInt(this);
            networkExecutor.execute(new MessageLoadTask(this, userId));
        }

        // 建立WebSocket连接
        connectSocket();

        // 15秒后执行周期性刷新
        heartbeatRunnable = new PeriodicRefreshRunnable(this);
        // The first refresh runs 15 s after creation; onDestroy removes it by this stored
        // reference.
        uiHandler.postDelayed(heartbeatRunnable, 15000);
        markRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the periodic runnable first stops it from running against a destroyed screen.
        if (uiHandler != null && heartbeatRunnable != null) {
            uiHandler.removeCallbacks(heartbeatRunnable);
        }
        // Clearing socketActive stops scheduleReconnect from queuing new attempts, and 1000 is the
        // WebSocket normal-closure code.
        socketActive = false;
        socketReady = false;
        if (webSocket != null) {
            webSocket.close(1000, StringDecoder.decode(""));
            webSocket = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 记录当前聊天对象ID
        HomePage.pendingItemId = roomId;
        if (roomId <= 0) return;

        // A leave request is sent on every pause, and onResume marks the chat read again, so each
        // pause and resume pair sends both calls.
        HttpUtil.fetchAsync(ApiUrls.chatLeaveUrl + StringDecoder.decode("") + Preferences.getSavedString(this) + StringDecoder.decode("") + roomId,
                new EmptyJsonCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        markRead();
    }

}
