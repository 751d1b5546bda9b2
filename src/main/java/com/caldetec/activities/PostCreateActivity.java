/*
 * Drives the post editor, where images live inside contentInput as spans attached to generated
 * placeholder names; imageSpanByName tracks them and mentionNames holds the text that buildContent
 * emits for each. A picked image increments pendingUploads and is decoded on a background thread.
 * Upload tasks wait in uploadQueue, and processUploadQueue sends them strictly one at a time: the
 * uploading flag blocks the next task until onUploadFinished clears it. The topic picker dialog is
 * shown first and filled later by populateTopics once the list request answers. sendPost
 * serializes the text through buildContent and refuses to submit while no topic is chosen or any
 * image is still decoding, queued or uploading.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.DialogFactory;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 发帖页面：正文输入与字数统计、表情面板、插入图片（解码后逐张上传并显示进度，最多6张）、
 * 选择分区、插入链接、发布，以及退出确认
 * </p>
 */
public class PostCreateActivity extends Activity {

    /**
     * Only results carrying this code are handled in onActivityResult; any other request code is
     * ignored.
     */
    static final int REQUEST_PICK_IMAGE = 1001; // 图片选择器请求码

    /**
     * Bound to the main looper, so relayout runnables and the delayed step of toggleEmojiPanel run
     * on the UI thread even when posted from elsewhere.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    TextView submitButton;          // 发布按钮
    EditText contentInput;          // 正文
    ScrollView contentScrollView;   // 正文滚动区
    TextView countView;             // 字数
    TextView topicView;             // 已选分区
    View topicListLayout;           // 选择分区一栏
    View emojiPanel;                // 表情面板

    boolean emojiPanelVisible;
    boolean keyboardVisible;
    /**
     * Set around the insertions and deletions done in addImage and removeImage, so the text
     * watcher can tell those edits from typing.
     */
    boolean ignoreTextChange;       // 程序修改正文时不做处理
    int pendingCursor = -1;         // 刚删除的换行位置，-1表示没有
    /**
     * Raised in onActivityResult before the loader thread starts, so sendPost already blocks while
     * an image is still being decoded.
     */
    int pendingUploads;             // 正在解码的图片数
    int imageSeq;                   // 图片占位名序号
    /**
     * True from the moment a task leaves uploadQueue until onUploadFinished, which keeps at most
     * one upload in flight.
     */
    boolean uploading;              // 是否有图片正在上传

    /**
     * An entry leaves this map when its span is no longer in the text (onTextEdited) or through
     * removeImage; mentionNames is cleaned at the same points.
     */
    final Map<String, BottomAlignedImageSpan> imageSpanByName = new HashMap<>();  // 占位名 → 图片
    final Map<String, String> mentionNames = new HashMap<>();                    // 占位名 → 上传后的地址
    final List<UploadTask> uploadQueue = new ArrayList<>();                       // 待上传图片

    /**
     * sendPost requires a value above 0, and onPickerDismissed uses the same test to choose the
     * label colour.
     */
    int topicId;                    // 分区id，0为未选择
    String topicName = "";          // 分区名称
    /**
     * Loaded in onCreate. An empty token makes canAddImage false, and the token is sent with
     * uploads, the topic request and the post.
     */
    String token = "";              // 登录Token

    /**
     * Converts dp to pixels with rounding; for example, a density of 2.75 turns dp(16) into 44 px.
     */
    final int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    final void showShortToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    final void showLongToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    // ---------------- 正文 ----------------

    /** 正文变化后，清理已被整段删除的图片 */
    final void onTextEdited(Editable s) {
        // An explicit iterator lets entries be removed during the walk without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, BottomAlignedImageSpan>> it = imageSpanByName.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BottomAlignedImageSpan> entry = it.next();
            // getSpanStart returns -1 once the span is no longer attached, meaning its placeholder
            // text was deleted, so both map entries for that name are dropped.
            if (s.getSpanStart(entry.getValue()) < 0) {
                mentionNames.remove(entry.getKey());
                it.remove();
            }
        }
    }

    /** 返回紧挨在pos之前的图片占位名 */
    final String findSpanKeyAt(Editable s, int pos) {
        // For pos 10, the search covers chars 9..10 and only a span ending exactly at 10 counts;
        // at pos 0 the range collapses to 0..0.
        BottomAlignedImageSpan[] spans = s.getSpans(Math.max(0, pos - 1), pos, BottomAlignedImageSpan.class);
        for (BottomAlignedImageSpan span : spans) {
            if (s.getSpanEnd(span) == pos) return span.tag;
        }
        return null;
    }

    /** 在光标处插入表情 */
    final void selectTopic(int index) {
        // The span text is built from index between two decoded pieces. If the asset cannot be
        // read, this text is inserted on its own with no image span.
        SpannableString span = new SpannableString(StringDecoder.decode("") + index + StringDecoder.decode(""));
        try {
            // The asset name is assembled the same way around index. Any read or decode exception
            // is swallowed below.
            InputStream stream = getAssets().open(StringDecoder.decode("") + index + StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (bitmap != null) {
                // The image is square at 1.2 times the text size, so a 40 px text size gives a 48
                // px bitmap.
                int size = (int) (contentInput.getTextSize() * 1.2F);
                span.setSpan(new PostCreateImageSpan(this, this, Bitmap.createScaledBitmap(bitmap, size, size, true)),
                        0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ignored) {
            // 读取失败时插入文字形式
        }
        // getSelectionStart can be -1 when there is no cursor; clamping it sends the insert to the
        // start of the text.
        contentInput.getText().insert(Math.max(0, contentInput.getSelectionStart()), span);
    }

    /** 打开链接输入弹窗 */
    final void openLink() {
        DialogFactory.showInputDialog(this, StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), 0xFF1A7F5A, new PostCreateLinkCallback(this));
    }

    /** 在光标处插入链接 */
    final void insertLink(String url) {
        // The same clamp applies here, and the URL goes in as plain text with no span attached.
        contentInput.getText().insert(Math.max(0, contentInput.getSelectionStart()), url);
    }

    // ---------------- 表情面板 ----------------

    /** 切换表情面板：已显示则收起并弹出键盘，否则先收起键盘再延迟显示 */
    final void toggleEmojiPanel() {
        // The service is cast to InputMethodManager and may be null, so both branches check it
        // before use.
        InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
        if (emojiPanelVisible) {
            hideEmojiPanel(this);
            contentInput.requestFocus();
            if (imm != null) imm.showSoftInput(contentInput, 0);
            return;
        }
        if (imm != null) imm.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
        // The keyboard is hidden first and the next step is deferred by 150 ms through a runnable
        // that holds this activity.
        mainHandler.postDelayed(new PostCreateShowKeyboardRunnable(this), 150L);
    }

    static void hideEmojiPanel(PostCreateActivity a) {
        a.emojiPanel.setVisibility(View.GONE);
        a.emojiPanelVisible = false;
    }

    // ---------------- 图片 ----------------

    final void openImagePicker() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        startActivityForResult(Intent.createChooser(intent, StringDecoder.decode("")), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and results without a content URI end here
        // with no side effects.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        pendingUploads++;
        new Thread(new PostCreateImageLoader(this, data.getData())).start();
    }

    /** 登录后才能上传图片 */
    final boolean canAddImage() {
        return !token.isEmpty();
    }

    final int getCompressQuality() {
        return 80;
    }

    /** 按采样率解码，宽高不小于要求的尺寸 */
    static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only pass returns null when the file is not a decodable image, and so does
        // this method.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        // Doubles the sample while both halved sides still meet the request; for example,
        // 4000x3000 against 1000x700 stops at 4, which decodes to about 1000x750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 生成正文中显示的图片：缩放到正文宽度，按上传质量压缩，
     * text不为null时加一层遮罩并居中写上文字（上传进度）
     */
    final Bitmap scaleAndSave(Bitmap source, String text, int quality) {
        // Uses the width available for text inside the input; before layout this can be 0 or less,
        // and 300dp is used instead.
        int width = contentInput.getWidth() - contentInput.getTotalPaddingLeft() - contentInput.getTotalPaddingRight();
        if (width <= 0) width = dp(300);
        // Never scales up: a source narrower than the text area keeps its own width.
        width = Math.min(width, source.getWidth());
        // Keeps the aspect ratio, so a 2000x1500 source at width 900 gives height 675; the floor
        // of 1 prevents a zero height.
        int height = Math.max(1, Math.round(source.getHeight() * (width / (float) source.getWidth())));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Round-tripping through JPEG makes the on-screen image show the chosen quality. If
        // decoding the bytes fails, the uncompressed scaled bitmap is used.
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (result == null) result = scaled;
        if (text == null) return result;
        // Draws on a mutable ARGB copy, leaving result unmarked: a semi-transparent black wash,
        // with text whose baseline sits at half the height.
        Bitmap display = result.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(display);
        canvas.drawColor(0x88000000);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(16));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, width / 2F, height / 2F, paint);
        return display;
    }

    /** 在光标处插入图片，独占一行 */
    final void addImage(String spanName, Bitmap bitmap) {
        BottomAlignedImageSpan span = new BottomAlignedImageSpan(this, bitmap, spanName);
        SpannableString placeholder = new SpannableString(spanName);
        placeholder.setSpan(span, 0, placeholder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = contentInput.getText();
        int start = contentInput.getSelectionStart();
        // With no cursor, the image is appended at the end of the text.
        if (start < 0) start = text.length();
        ignoreTextChange = true;
        // Puts the image on its own line. start++ moves past the newline just inserted, so the
        // placeholder goes after it.
        if (start > 0 && text.charAt(start - 1) != '\n') {
            text.insert(start++, "\n");
        }
        text.insert(start, placeholder);
        // For text "ab" with the cursor at 2, the result is "ab\n" + name + "\n", and the cursor
        // lands after the trailing newline.
        text.insert(start + placeholder.length(), "\n");
        ignoreTextChange = false;
        // Registered only after the placeholder is in the text, so onTextEdited finds a valid span
        // start for it.
        imageSpanByName.put(spanName, span);
        contentInput.setSelection(start + placeholder.length() + 1);
        mainHandler.post(new PostCreateRelayoutRunnable(this));
    }

    /** 替换正文中的图片 */
    final void setImage(String spanName, Bitmap bitmap) {
        Editable text = contentInput.getText();
        BottomAlignedImageSpan old = imageSpanByName.get(spanName);
        // Reuses the old span's range. A start of -1 means the placeholder has already been
        // deleted, and nothing changes.
        int start = text.getSpanStart(old);
        int end = text.getSpanEnd(old);
        if (start < 0) return;
        BottomAlignedImageSpan span = new BottomAlignedImageSpan(this, bitmap, spanName);
        // The old span is removed before the new one is set, so the range carries a single image
        // span whose name maps to it.
        text.removeSpan(old);
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        imageSpanByName.put(spanName, span);
        mainHandler.post(new PostCreateRelayoutRunnable(this));
    }

    /** 删除图片及其后的换行，并取消尚未开始的上传 */
    static void removeImage(PostCreateActivity a, String spanName) {
        // The maps and the queue are cleaned even when the span is gone. Only queued tasks are
        // dropped; an upload already in flight is not affected.
        BottomAlignedImageSpan span = a.imageSpanByName.remove(spanName);
        a.mentionNames.remove(spanName);
        Iterator<UploadTask> it = a.uploadQueue.iterator();
        while (it.hasNext()) {
            if (it.next().spanName.equals(spanName)) it.remove();
        }
        if (span == null) return;
        Editable text = a.contentInput.getText();
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        text.removeSpan(span);
        if (start < 0) return;
        // Also deletes the newline that addImage put after the placeholder, when it is still
        // there.
        if (end < text.length() && text.charAt(end) == '\n') end++;
        // Restores the previous flag value rather than false, so a caller that had already set it
        // keeps it set.
        boolean ignoring = a.ignoreTextChange;
        a.ignoreTextChange = true;
        text.delete(start, end);
        a.ignoreTextChange = ignoring;
    }

    /** 逐张上传：上一张结束后才开始下一张 */
    final void processUploadQueue() {
        // Returns early while an upload runs or nothing is waiting; onUploadFinished calls back in
        // to continue the chain.
        if (uploading || uploadQueue.isEmpty()) return;
        // Tasks are taken from the front, so images upload in the order they were queued.
        UploadTask task = uploadQueue.remove(0);
        uploading = true;
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), token);
        // The callback receives the placeholder name, bitmap and quality of this task.
        HttpUtil.requestAsync(ApiUrls.UPLOAD_IMAGE, StringDecoder.decode(""), task.path, params,
                new PostCreateUploadCallback(this, task.spanName, task.bitmap, task.quality));
    }

    final void onUploadFinished() {
        uploading = false;
        processUploadQueue();
    }

    /** 按下位置所在行有图片，或表情面板打开时，由触摸监听处理这次点击 */
    static boolean canStartPress(PostCreateActivity a, float y) {
        // While the emoji panel is visible, every press is claimed.
        if (a.emojiPanelVisible) return true;
        Layout layout = a.contentInput.getLayout();
        if (layout == null) return false;
        // Converts the touch y into layout coordinates by removing the top padding and adding the
        // vertical scroll.
        int line = layout.getLineForVertical((int) y - a.contentInput.getTotalPaddingTop() + a.contentInput.getScrollY());
        return a.contentInput.getText().getSpans(layout.getLineStart(line), layout.getLineEnd(line),
                BottomAlignedImageSpan.class).length > 0;
    }

    /** 返回点击位置上的图片占位名 */
    static String findImageAt(PostCreateActivity a, float x, float y) {
        Layout layout = a.contentInput.getLayout();
        if (layout == null) return null;
        Editable text = a.contentInput.getText();
        int line = layout.getLineForVertical((int) y - a.contentInput.getTotalPaddingTop() + a.contentInput.getScrollY());
        BottomAlignedImageSpan[] spans = text.getSpans(layout.getLineStart(line), layout.getLineEnd(line), BottomAlignedImageSpan.class);
        for (BottomAlignedImageSpan span : spans) {
            // The span's left edge in view coordinates: layout x plus left padding, minus
            // horizontal scroll.
            float left = layout.getPrimaryHorizontal(text.getSpanStart(span)) + a.contentInput.getTotalPaddingLeft()
                    - a.contentInput.getScrollX();
            // Only the horizontal extent, taken from the drawable bounds, is checked; the line
            // test above covers the vertical position.
            if (x >= left && x <= left + span.getDrawable().getBounds().width()) return span.tag;
        }
        return null;
    }

    /** 点击图片：确认后删除 */
    static void onImageTapped(PostCreateActivity a, String spanName) {
        hideEmojiPanel(a);
        // The adapter is given spanName, so the confirmed action knows which image it refers to.
        DialogFactory.showColoredButtonDialog(a, StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), 0xFFE53935, new PostCreateCallbackAdapter(a, spanName));
    }

    // ---------------- 分区 ----------------

    /** 分区选择弹窗：先显示弹窗，再请求分区列表 */
    final void showTopicPicker() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(0xFFFFFFFF);
        body.setPadding(dp(20), dp(16), dp(20), dp(12));
        body.setOnClickListener(new PostCreateNoopClickListener(this));

        TextView title = new TextView(this);
        title.setText(StringDecoder.decode(""));
        title.setTextColor(0xFF222222);
        title.setTextSize(16);
        title.setTypeface(null, Typeface.BOLD);
        body.addView(title);

        TextView reset = newRow(StringDecoder.decode(""), 0xFF999999);
        reset.setOnClickListener(new PostCreateResetClickListener(this, dialog));
        body.addView(reset);

        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        // The topic rows scroll inside a fixed 280dp area.
        body.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(280)));

        TextView close = newRow(StringDecoder.decode(""), 0xFF666666);
        close.setOnClickListener(new PostCreateDismissDialogClickListener(this, dialog));
        body.addView(close);

        dialog.setContentView(body);
        dialog.setOnDismissListener(new PostCreateDismissListener(this));
        // The dialog is shown before the request, so the list stays empty until the response is
        // handled.
        dialog.show();
        // The token goes into the URL; the listener gets the list and the dialog so it can fill
        // them.
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + token, new PostCreateUploadListener(this, list, dialog));
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(15);
        row.setMinHeight(dp(44));
        row.setPadding(0, dp(12), 0, dp(12));
        return row;
    }

    /** 填充分区列表，当前分区高亮 */
    static void populateTopics(PostCreateActivity a, LinearLayout list, Dialog dialog, String response) {
        try {
            JSONObject root = new JSONObject(response);
            // Any status other than 200 returns here and leaves the list untouched.
            if (root.getInt(StringDecoder.decode("")) != 200) return;
            JSONArray topics = root.getJSONArray(StringDecoder.decode(""));
            // Old rows are cleared only after the status check passes.
            list.removeAllViews();
            for (int i = 0; i < topics.length(); i++) {
                JSONObject topic = topics.getJSONObject(i);
                int id = topic.optInt(StringDecoder.decode(""));
                String name = topic.optString(StringDecoder.decode(""), "");
                // The row whose id equals the current topicId is drawn in green, the others in
                // dark grey.
                TextView row = a.newRow(name, id == a.topicId ? 0xFF1A7F5A : 0xFF222222);
                row.setOnClickListener(new PostCreateTagPickListener(a, id, name, dialog));
                list.addView(row);
            }
        } catch (Exception ignored) {
        }
    }

    /** 选择弹窗关闭：已选分区用深色显示 */
    static void onPickerDismissed(PostCreateActivity a) {
        // Dark text when a topic is chosen, light grey when topicId is 0 or less.
        a.topicView.setTextColor(a.topicId > 0 ? 0xFF222222 : 0xFF999999);
    }

    // ---------------- 发布与退出 ----------------

    /** 正文文字，图片占位换成上传后的地址 */
    final String buildContent() {
        Editable text = contentInput.getText();
        StringBuilder content = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // Walks the text chunk by chunk; for "hi" + image + "\nok", it appends "hi", then the
            // image's wrapped text, then "\nok".
            int next = text.nextSpanTransition(i, text.length(), BottomAlignedImageSpan.class);
            BottomAlignedImageSpan[] spans = text.getSpans(i, next, BottomAlignedImageSpan.class);
            // A chunk counts as an image only if a span starts exactly at i, and then i jumps to
            // the span's end. A name with no entry in mentionNames emits an empty value.
            if (spans.length > 0 && text.getSpanStart(spans[0]) == i) {
                String url = mentionNames.get(spans[0].tag);
                content.append(StringDecoder.decode("")).append(url == null ? "" : url).append(StringDecoder.decode(""));
                i = text.getSpanEnd(spans[0]);
            } else {
                content.append(text, i, next);
                i = next;
            }
        }
        return content.toString();
    }

    /** 发布：正文不能为空、须选择分区、图片须已上传完 */
    final void sendPost() {
        String content = buildContent();
        // Content made only of whitespace is rejected before any other check.
        if (content.trim().isEmpty()) {
            showShortToast(StringDecoder.decode(""));
            return;
        }
        if (topicId <= 0) {
            showShortToast(StringDecoder.decode(""));
            return;
        }
        // Blocks while any image is decoding, queued or uploading.
        if (pendingUploads > 0 || uploading || !uploadQueue.isEmpty()) {
            showShortToast(StringDecoder.decode(""));
            return;
        }
        // The button is disabled so a second tap cannot submit again while the request is running.
        submitButton.setEnabled(false);
        submitButton.setText(StringDecoder.decode(""));
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), token);
        params.put(StringDecoder.decode(""), String.valueOf(topicId));
        params.put(StringDecoder.decode(""), content);
        HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params, new PostCreateCallback(this));
    }

    final void showExitConfirm() {
        DialogFactory.showColoredButtonDialog(this, StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""), 0xFFE53935, new PostCreateFinishListener(this));
    }

    /** 离开：什么都没写时直接关闭，否则先确认 */
    final void cancelPost() {
        // With no text and no tracked images, the activity closes with no confirmation.
        if (contentInput.length() == 0 && imageSpanByName.isEmpty()) {
            finish();
            return;
        }
        showExitConfirm();
    }

    @Override
    public void onBackPressed() {
        cancelPost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        StatusBarUtil.setLightStatusBar(this);
        setContentView(R.layout.activity_post_create);
        StatusBarPadding.applyTopPadding(this, findViewById(R.id.post_topbar));
        // The token is read before any listener that sends it can fire.
        token = Preferences.getSavedString(this);

        findViewById(R.id.btn_back).setOnClickListener(new PostCreateCancelClickListener(this));
        submitButton = findViewById(R.id.btn_publish);
        submitButton.setOnClickListener(new PostCreateSendClickListener(this));

        topicListLayout = findViewById(R.id.ll_select_section);
        topicListLayout.setOnClickListener(new PostCreateSectionClickListener(this));
        topicView = findViewById(R.id.tv_section_name);

        contentScrollView = findViewById(R.id.sv_content);
        contentInput = findViewById(R.id.et_content);
        countView = findViewById(R.id.tv_char_count);
        countView.setText(0 + StringDecoder.decode(""));
        // Listeners are attached only after contentInput and countView have been looked up.
        contentInput.addTextChangedListener(new PostCreateTextWatcher(this));
        contentInput.setCustomSelectionActionModeCallback(new PostCreateActionModeCallback(this));
        contentInput.setCustomInsertionActionModeCallback(new PostCreateEmptyActionModeCallback(this));
        contentInput.setOnTouchListener(new PostCreateTouchListener(this));

        findViewById(R.id.btn_image).setOnClickListener(new PostCreateImagePickListener(this));
        findViewById(R.id.btn_emoji).setOnClickListener(new PostCreateButtonClickListener(this));
        findViewById(R.id.btn_link).setOnClickListener(new PostCreateLinkClickListener(this));

        emojiPanel = findViewById(R.id.fl_emoji_panel);
        GridView emojiGrid = findViewById(R.id.gv_emoji);
        emojiGrid.setAdapter(new PostCreateImageAdapter(this));
        emojiGrid.setOnItemClickListener(new PostCreateItemClickListener(this));

        // 键盘弹出时把底栏顶上去
        View decor = getWindow().getDecorView();
        // The listener is given both the decor view and the content view.
        decor.getViewTreeObserver().addOnGlobalLayoutListener(
                new PostCreateLayoutListener(this, decor, findViewById(android.R.id.content)));
    }
}
