/*
 * Shows one post with its body, a paged list of comments with nested replies, a bottom comment
 * composer and bottom sheets and dialogs for post and comment actions. onCreate reads the post id,
 * builds the login suffix that every GET url ends with, binds the views and listeners, posts a
 * runnable to the main handler and then requests the first comment page. The body goes through
 * loadPost, which renders a cached response at once or fetches it, and then through renderBody,
 * which fills the views and sets the shared fields authorId, likedState, dislikedState and
 * replyCount. The reply target fields and pendingImages are set by listeners, read by sendComment
 * and cleared by resetComposer. Sheets share the sheetList and sheetDismiss fields, so only the
 * most recently opened sheet is tracked.
 */
package com.caldetec.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.net.HttpUtil;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.DialogFactory;
import com.caldetec.util.EmojiText;
import com.caldetec.util.ImageLoader2;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.Preferences;
import com.caldetec.util.ToastUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 帖子详情：帖子正文、评论与楼中楼、底部评论框（表情、最多3张图片）、
 * 点赞/收藏/关注、更多面板、评论长按菜单及若干弹窗
 * </p>
 */
public class PostDetailActivity extends Activity {

    /** 最近打开的帖子正文缓存（帖子id → 响应文本），最多20条 */
    static final Map postCache = new RecentEntryMap();

    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread; onCreate
     * posts its first runnable through it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same Handler object as handler, not a second one.
     */
    final Handler mainHandler = handler;

    /**
     * Stays 0 when the extra is missing or cannot be parsed, because onCreate only assigns it on
     * success.
     */
    int postId;                     // 帖子id
    /**
     * Set by renderBody from the post data and sent by sendAction.
     */
    int authorId;                   // 作者id
    private String authorName = ""; // 作者昵称
    /**
     * Built once in onCreate from a decoded prefix plus the saved login string, then appended to
     * every GET url in this class.
     */
    String urlSuffix = "";          // 请求地址后缀（登录Token）
    /**
     * The data object from the last response that renderBody accepted.
     */
    JSONObject detailJson;          // 帖子详情

    /**
     * reload sets this back to true together with pageNo = 1.
     */
    boolean hasMore = true;         // 评论是否还有下一页
    /**
     * Set to true by loadMore before its request and cleared only by stopLoadingReplies.
     */
    boolean loadingMore;            // 评论加载中
    int pageNo = 1;                 // 评论页码
    /**
     * Cleared by reload together with the comment rows.
     */
    final List<JSONObject> replyList = new ArrayList<>();
    int replyCount;                 // 评论总数
    int replyCursor;
    String draftKey = "";

    /**
     * Sent with each comment and passed to ReplyCallback; resetComposer sets it back to 0.
     */
    int targetIndex;                // 回复的评论id（0为回复帖子）
    String targetText = "";         // 回复对象昵称
    int targetCount;                // 回复的楼中楼id
    /**
     * One-element arrays let a stored count be decremented in place: onItemAction changes the
     * array without putting it back into the map.
     */
    final Map<Integer, int[]> totalsByKey = new HashMap<>();   // 评论id → 楼中楼总数

    boolean emojiVisible;
    /**
     * Limited to three entries by onActivityResult; when it is non-empty, sendComment uploads the
     * images.
     */
    final List<Uri> pendingImages = new ArrayList<>();         // 待发送图片
    /**
     * The same list object as pendingImages, so a change through either name is seen through the
     * other.
     */
    final List<Uri> selectedImages = pendingImages;
    /**
     * One-element arrays so that listener and callback objects holding a reference can read and
     * flip the flag; renderBody and applyDetail both write it.
     */
    final boolean[] likedState = new boolean[1];               // 是否已点赞
    final boolean[] dislikedState = new boolean[1];            // 是否已收藏

    /**
     * Set by showSheet to the body of the newest sheet; resetState clears it, and showReplies does
     * nothing while it is null.
     */
    LinearLayout sheetList;         // 当前打开的面板
    /**
     * Replaced on every showSheet call, so it only closes the newest overlay.
     */
    Runnable sheetDismiss;          // 关闭当前面板

    ScrollView scrollView;
    EditText commentInput;
    View emojiPanel;
    View commentBar;
    View loadingView;
    ViewGroup itemContainer;
    ViewGroup imageContainer;
    View imagePanel;
    TextView valueView;
    ImageView likeIcon;
    TextView likeCountView;
    ImageView dislikeIcon;
    TextView dislikeCountView;
    TextView replyTotalView;
    TextView replyCountView;

    private View postCard;
    private View[] skeletons;
    private TextView contentView;
    private TextView usernameView;
    private TextView timeView;
    private TextView sectionView;
    private TextView followButton;
    private TextView footerView;
    private ImageView avatarView;
    private LinearLayout imagesView;

    /**
     * Rounds dp times screen density; for example 16dp at density 2.75 gives 44px.
     */
    static int dpToPx(PostDetailActivity a, int dp) {
        return Math.round(dp * a.getResources().getDisplayMetrics().density);
    }

    /**
     * Uses the application context, so the toast does not depend on this activity's window.
     */
    final void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    final void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /** 楼中楼的展开/收起文字，右侧箭头表示方向 */
    static void showText(PostDetailActivity a, TextView view, String text, boolean expand) {
        // The arrow points down when expand is true and up otherwise.
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                expand ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float, 0);
    }

    // ---------------- 帖子正文 ----------------

    /** 有缓存时先显示缓存再静默刷新，否则请求详情 */
    static void loadPost(PostDetailActivity a) {
        // The same url serves both the cached path and the uncached path below.
        String url = ApiUrls.BASE_URL + StringDecoder.decode("") + a.postId + a.urlSuffix;
        // The key is the boxed post id. On a hit the cached text is shown at once, then a
        // background fetch still runs with a separate silent callback.
        String cached = (String) postCache.get(a.postId);
        if (cached != null) {
            a.hideLoading();
            a.renderBody(cached);
            HttpUtil.fetchAsync(url, new PostDetailSilentCallback(a));
            return;
        }
        // With no cached copy, the skeletons stay visible until PostDetailCallback handles the
        // response.
        HttpUtil.fetchAsync(url, new PostDetailCallback(a));
    }

    final void hideLoading() {
        // Hides the three skeleton placeholders set up in onCreate and shows the title and content
        // views in their place.
        for (View v : skeletons) v.setVisibility(View.GONE);
        valueView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
    }

    /** 加载失败：正文处显示提示，点击帖子区域重试 */
    final void showError(String msg) {
        contentView.setText(msg);
        contentView.setVisibility(View.VISIBLE);
        // Tapping the post card then calls retry, which removes this listener again so that
        // repeated taps do not start extra loads.
        postCard.setOnClickListener(new PostDetailRetryListener(this));
    }

    final void retry() {
        // Reverses hideLoading: the skeletons come back and the title and content are hidden until
        // the next render.
        postCard.setOnClickListener(null);
        for (View v : skeletons) v.setVisibility(View.VISIBLE);
        valueView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // loadPost checks the cache again, so a cached entry renders without a network call.
        loadPost(this);
    }

    /** 重新加载评论列表 */
    final void reload() {
        // Resets paging, then loadMore fetches page 1 into the emptied container.
        pageNo = 1;
        hasMore = true;
        replyList.clear();
        // Rows are removed as well as data, so rows appended afterwards are not mixed with old
        // ones.
        itemContainer.removeAllViews();
        footerView.setVisibility(View.GONE);
        loadMore();
    }

    /** 静默刷新的结果只在成功时替换当前内容 */
    final void refreshBody(String json) {
        try {
            // Unlike renderBody, a status other than 200 or a parse error is ignored here, so the
            // cached content already on screen stays as it is.
            if (new JSONObject(json).getInt(StringDecoder.decode("")) == 200) renderBody(json);
        } catch (Exception ignored) {
        }
    }

    /** 解析并显示帖子详情 */
    final void renderBody(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // Any status other than 200 replaces the body with the server's message, or with a
            // decoded default when the message is missing.
            if (root.getInt(StringDecoder.decode("")) != 200) {
                showError(root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                return;
            }
            JSONObject data = root.getJSONObject(StringDecoder.decode(""));
            // Stored before the fields are read, so it is replaced even if a later step throws.
            detailJson = data;
            authorId = data.optInt(StringDecoder.decode(""));
            authorName = data.optString(StringDecoder.decode(""), "");
            usernameView.setText(authorName);
            timeView.setText(data.optString(StringDecoder.decode(""), ""));
            sectionView.setText(data.optString(StringDecoder.decode(""), ""));
            valueView.setText(data.optString(StringDecoder.decode(""), ""));
            ImageLoader.displayCircleResource(data.optString(StringDecoder.decode(""), ""), avatarView, R.drawable.aKc_znMODO);

            // The optX reads fall back to false, 0 or "" when a field is missing, so a partial
            // response still renders.
            likedState[0] = data.optBoolean(StringDecoder.decode(""), false);
            likeCountView.setText(String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            dislikedState[0] = data.optBoolean(StringDecoder.decode(""), false);
            // The dislike state is drawn here, while the like icon is drawn inside applyDetail
            // below.
            ImageLoader2.setLikeIcon(dislikedState[0], dislikeIcon);
            dislikeCountView.setText(String.valueOf(data.optInt(StringDecoder.decode(""), 0)));
            replyCount = data.optInt(StringDecoder.decode(""), 0);
            // Updates both counters from the replyCount just read.
            refreshList(this);
            // The second and third flags are the follow state and whether the post is the viewer's
            // own.
            applyDetail(this, likedState[0], data.optBoolean(StringDecoder.decode(""), false),
                    data.optBoolean(StringDecoder.decode(""), false));

            // Rebinds the comment entry now that authorName is known; the call in onCreate ran
            // while the name was still empty.
            bindCommentEntry();

            // 图片：宽度铺满，高度按原图比例
            imagesView.removeAllViews();
            JSONArray images = data.optJSONArray(StringDecoder.decode(""));
            ArrayList<String> urls = new ArrayList<>();
            // A missing array gives an empty list, and the loop below then adds no views.
            for (int i = 0; images != null && i < images.length(); i++) urls.add(images.optString(i));
            // Screen width minus 32dp; for example 1080px at density 3 gives 1080 - 96 = 984px for
            // each image.
            int width = getResources().getDisplayMetrics().widthPixels - dpToPx(this, 32);
            for (int i = 0; i < urls.size(); i++) {
                ImageView image = new ImageView(this);
                // A 200dp placeholder height; ImageAspectRatioCallback receives the view so it can
                // be resized once the image loads.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, dpToPx(this, 200));
                lp.topMargin = dpToPx(this, 8);
                image.setLayoutParams(lp);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each image gets the full url list and its own index i, so the opened screen
                // knows both the list and the tapped position.
                image.setOnClickListener(new OpenActivityOnClick(this, urls, i));
                imagesView.addView(image);
                ImageLoader.display(urls.get(i), image, new ImageAspectRatioCallback(this, image));
            }
            // The body text is set last; if an earlier step throws, the catch shows the error text
            // in this view instead.
            EmojiText.setEmojiText(this, contentView, data.optString(StringDecoder.decode(""), ""), true);
        } catch (Exception e) {
            // Any parse or view error ends here, shown with a decoded message.
            showError(StringDecoder.decode(""));
        }
    }

    /** 底部评论入口：回复帖子（提示中带作者昵称） */
    private void bindCommentEntry() {
        // Each call creates new listeners that replace the earlier ones; both entry points target
        // the post (id 0) with the current author name.
        findViewById(R.id.pd_et_comment).setOnClickListener(
                new GuardedRunViewListener(this, new SetPostStateRunnable(this, 0, authorName)));
        replyCountView.setOnClickListener(
                new GuardedRunClickTrigger(this, new SetPostStateRunnable(this, 0, authorName)));
    }

    /** 点赞、关注状态；自己的帖子不显示关注按钮 */
    static void applyDetail(PostDetailActivity a, boolean liked, boolean followed, boolean self) {
        a.likedState[0] = liked;
        // Draws the like icon from the liked flag passed in, which renderBody also stored in
        // likedState.
        ImageLoader2.setLikeState(liked, a.likeIcon);
        // Picks one of two decoded labels depending on followed.
        a.followButton.setText(StringDecoder.decode(followed ? "" : ""));
        // A post flagged as the viewer's own hides the follow button completely.
        a.followButton.setVisibility(self ? View.GONE : View.VISIBLE);
    }

    /** 刷新评论数 */
    static void refreshList(PostDetailActivity a) {
        // The title shows the count between a decoded prefix and suffix, while the bottom bar
        // shows the bare number.
        a.replyTotalView.setText(StringDecoder.decode("") + a.replyCount + StringDecoder.decode(""));
        a.replyCountView.setText(String.valueOf(a.replyCount));
    }

    // ---------------- 评论列表 ----------------

    final void loadMore() {
        // The flag is raised before the request is sent; stopLoadingReplies is the only method
        // here that lowers it.
        loadingMore = true;
        loadingView.setVisibility(View.VISIBLE);
        // The url carries the post id and then the current page number.
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + postId + StringDecoder.decode("") + pageNo
                + urlSuffix, new PostDetailLoadCallback(this));
    }

    final void stopLoadingReplies() {
        loadingMore = false;
    }

    final void addReply(JSONObject item) {
        // Always built as a top-level comment (parentKey 0), so the row gets the nested-reply
        // controls.
        itemContainer.addView(createItemView(this, item, 0));
    }

    final void showEmptyState() {
        // The footer view is shared by the empty-list text and the end-of-list text; only its text
        // differs.
        footerView.setText(StringDecoder.decode(""));
        footerView.setVisibility(View.VISIBLE);
    }

    final void showEndHint() {
        footerView.setText(StringDecoder.decode(""));
        footerView.setVisibility(View.VISIBLE);
    }

    static void onItemsCleared(PostDetailActivity a) {
        // Shows the empty-list footer without touching replyList or the rows.
        a.showEmptyState();
    }

    /** 删除楼中楼后：移除该行并减少所属评论的楼中楼数 */
    static void onItemAction(PostDetailActivity a, int parentKey, View view) {
        ((ViewGroup) view.getParent()).removeView(view);
        // A missing entry or a count already at 0 is left unchanged; for example a count of 3
        // becomes 2. Only this stored count changes, not any text already shown.
        int[] total = a.totalsByKey.get(parentKey);
        if (total != null && total[0] > 0) total[0]--;
    }

    /**
     * 生成一条评论；parentKey为0是一级评论（带楼中楼区域），否则是该评论下的楼中楼
     */
    static View createItemView(PostDetailActivity a, JSONObject item, int parentKey) {
        // Inflated against itemContainer for its layout params but not attached; the caller
        // decides where the row goes.
        View row = LayoutInflater.from(a).inflate(R.layout.item_comment_card, a.itemContainer, false);
        try {
            // Missing fields give 0 or "", so a sparse item still produces a row.
            int id = item.optInt(StringDecoder.decode(""));
            int userId = item.optInt(StringDecoder.decode(""));
            String name = item.optString(StringDecoder.decode(""), "");
            String content = item.optString(StringDecoder.decode(""), "");
            ImageView avatar = row.findViewById(R.id.ic_iv_avatar);
            TextView username = row.findViewById(R.id.ic_tv_username);
            TextView reply = row.findViewById(R.id.ic_tv_reply);
            View touchArea = row.findViewById(R.id.ic_ll_touch_area);
            username.setText(name);
            ((TextView) row.findViewById(R.id.ic_tv_time)).setText(item.optString(StringDecoder.decode(""), ""));
            ImageLoader.displayCircleResource(item.optString(StringDecoder.decode(""), ""), avatar, R.drawable.aKc_znMODO);

            // For a nested reply, parentKey is the top-level comment id and id is the nested reply
            // id. The row returns early with no tag and no nested-reply area.
            if (parentKey != 0) {
                avatar.setOnClickListener(new LaunchWithIntExtraListener(a, userId));
                username.setOnClickListener(new LaunchWithStringExtraListener(a, name));
                reply.setOnClickListener(new GuardedRunClickHandler(a, new SetPostStateWithCountRunnable(a, parentKey, name, id)));
                touchArea.setOnClickListener(new GuardedRunClickRunner(a, new ShowCountStateRunnable(a, parentKey, name, id)));
                row.setOnLongClickListener(new LongClickLoadListener(a, id, name, content, parentKey, row));
                EmojiText.setEmojiText(a, row.findViewById(R.id.ic_tv_content), content, true);
                return row;
            }

            // Only top-level rows carry their comment id as a tag.
            row.setTag(Integer.valueOf(id));
            avatar.setOnClickListener(new LaunchIntExtraListener(a, userId));
            username.setOnClickListener(new LaunchStringExtraListener(a, name));
            reply.setOnClickListener(new GuardedRunClickListener(a, new SetPostStateRunnable(a, id, name)));
            touchArea.setOnClickListener(new GuardedRunTapListener(a, new SetPostStateRunnable(a, id, name)));
            row.setOnLongClickListener(new LongClickRemoveListener(a, id, name, content, row, item));

            // 楼中楼：展开、加载下一页、收起
            int total = item.optInt(StringDecoder.decode(""), 0);
            // Stores the reply count under the comment id, replacing any entry left from an
            // earlier page or reload.
            a.totalsByKey.put(id, new int[]{total});
            TextView showReplies = row.findViewById(R.id.ic_tv_show_replies);
            LinearLayout subArea = row.findViewById(R.id.ic_ll_sub_area);
            LinearLayout subList = row.findViewById(R.id.ic_ll_sub_list);
            LinearLayout expandBar = row.findViewById(R.id.ic_ll_expand_bar);
            TextView expand = row.findViewById(R.id.ic_tv_expand);
            TextView collapse = row.findViewById(R.id.ic_tv_collapse);
            // Per-row state shared by the three listeners below: the page cursor, the number of
            // replies loaded and the in-flight flag. One-element arrays let each listener see the
            // others' changes.
            int[] cursor = {0};
            int[] loaded = {0};
            boolean[] busy = {false};
            showReplies.setOnClickListener(new ApplyClickListener(a, new ResetAndLoadRunnable(a, showReplies, subArea,
                    cursor, subList, id, total, expandBar, expand, collapse, loaded, busy)));
            expand.setOnClickListener(new SaveClickListener(a, new ReloadListRunnable(a, subList, loaded, id, total,
                    expandBar, expand, collapse, cursor, busy)));
            collapse.setOnClickListener(new ClearListClickListener(a, expandBar, subList, loaded, cursor, expand,
                    collapse, id, showReplies));
            // With no nested replies the show-replies link keeps its layout visibility; otherwise
            // it shows the count with a down arrow.
            if (total > 0) {
                showReplies.setVisibility(View.VISIBLE);
                showText(a, showReplies, StringDecoder.decode("") + total + StringDecoder.decode(""), true);
            }
            EmojiText.setEmojiText(a, row.findViewById(R.id.ic_tv_content), content, true);
        } catch (Exception ignored) {
        }
        return row;
    }

    /** 加载某条评论的一页楼中楼 */
    static void loadPage(PostDetailActivity a, int parentKey, int page, int total, LinearLayout list,
            LinearLayout footer, TextView moreHint, TextView collapse, int[] pageCursor, int[] loadedCount,
            boolean[] busy) {
        // Skips the call while a request for this comment is in flight; JsonLoadCallback receives
        // the same busy array.
        if (busy[0]) return;
        busy[0] = true;
        // The url carries the parent comment id and the requested page number.
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + parentKey + StringDecoder.decode("") + page
                + a.urlSuffix, new JsonLoadCallback(a, busy, list, parentKey, loadedCount, pageCursor, page, footer,
                total, moreHint, collapse));
    }

    // ---------------- 评论框 ----------------

    /** 设置回复对象：提示文字显示在评论框并弹出键盘 */
    static void applyTargetText(PostDetailActivity a, String hint) {
        a.commentInput.setHint(hint);
        // The composer is made visible before it takes focus, because a hidden view cannot receive
        // focus.
        a.commentBar.setVisibility(View.VISIBLE);
        a.commentInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input manager may be null, in which case the keyboard is simply not shown.
        if (imm != null) imm.showSoftInput(a.commentInput, 0);
    }

    final void submitComment() {
        // Reuses the send button's listener, passing the input field as the clicked view.
        new PostDetailCommentSendListener(this).onClick(commentInput);
    }

    /** 发表评论，有图片时一起上传 */
    final void sendComment(String content) {
        Map<String, String> params = new HashMap<>();
        // The form carries the post id, the text, both target ids and the saved login string.
        params.put(StringDecoder.decode(""), String.valueOf(postId));
        params.put(StringDecoder.decode(""), content);
        params.put(StringDecoder.decode(""), String.valueOf(targetIndex));
        params.put(StringDecoder.decode(""), String.valueOf(targetCount));
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        // targetIndex is copied into the callback when the comment is sent, so later changes to
        // the field do not reach it.
        ReplyCallback callback = new ReplyCallback(this, targetIndex);
        if (pendingImages.isEmpty()) {
            HttpUtil.submitFormAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params, callback);
            return;
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : pendingImages) {
            // A Uri that cannot be copied is skipped silently; for example, if one of three picks
            // fails, only two images are uploaded.
            String path = MediaLoader.copyUriToCache(this, uri);
            if (path != null) paths.add(path);
        }
        // Multipart upload of the cached file paths under a decoded field name, with the same form
        // params.
        HttpUtil.uploadAsync(ApiUrls.BASE_URL + StringDecoder.decode(""), params, paths, StringDecoder.decode(""), callback);
    }

    /** 发送后清空回复对象、图片与表情面板，收起评论框 */
    final void resetComposer() {
        // Clears every piece of composer state that sendComment reads, so the next comment goes to
        // the post itself.
        targetIndex = 0;
        targetText = "";
        targetCount = 0;
        commentInput.setHint(StringDecoder.decode(""));
        pendingImages.clear();
        imageContainer.removeAllViews();
        imagePanel.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
        emojiVisible = false;
        commentBar.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token to hide the keyboard that applyTargetText showed.
        if (imm != null) imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
    }

    /** 在光标处插入表情，读取不到图片时插入文字形式 */
    static void onGridItemSelected(PostDetailActivity a, int index) {
        // The selection start is -1 when the field has none; it is clamped to 0 so the insert
        // lands at the start.
        int start = Math.max(a.commentInput.getSelectionStart(), 0);
        // The text tag for this index; it becomes the span's text, so the sent comment contains
        // the tag and not the image.
        String tag = StringDecoder.decode("") + index + StringDecoder.decode("");
        try {
            InputStream stream = a.getAssets().open(StringDecoder.decode("") + index + StringDecoder.decode(""));
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            // The icon is scaled to 1.2 times the text size; for example 40px text gives 48x48.
            int size = (int) (a.commentInput.getTextSize() * 1.2F);
            SpannableString span = new SpannableString(tag);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not join
            // the image span.
            span.setSpan(new ImageSpan(a, Bitmap.createScaledBitmap(bitmap, size, size, true)), 0, span.length(), 33);
            a.commentInput.getText().insert(start, span);
        } catch (Exception e) {
            // A missing asset or an undecodable bitmap (createScaledBitmap throws on null) falls
            // back to the plain tag.
            a.commentInput.getText().insert(start, tag);
        }
    }

    /** 图片选择结果：加入待发送列表并显示缩略图，最多3张 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 201 with a successful result and data is handled.
        if (requestCode != 201 || resultCode != RESULT_OK || data == null) return;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        // Multiple picks arrive as ClipData; a single pick arrives only through getData.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int size = dpToPx(this, 66);
        for (Uri uri : uris) {
            // The limit counts images already pending; for example with 2 pending and 4 picked,
            // only the first new one is added and the rest are dropped without notice.
            if (pendingImages.size() >= 3) break;
            pendingImages.add(uri);
            FrameLayout frame = new FrameLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = dpToPx(this, 6);
            frame.setLayoutParams(lp);
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The grey background shows until the thumbnail has loaded.
            thumb.setBackgroundColor(0xFFEEEEEE);
            thumb.setTag(uri);
            frame.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView remove = new ImageView(this);
            remove.setImageResource(android.R.drawable.ic_delete);
            // The remove button gets both the Uri and its frame.
            remove.setOnClickListener(new RemoveImageOnClick(this, uri, frame));
            frame.addView(remove, new FrameLayout.LayoutParams(dpToPx(this, 20), dpToPx(this, 20), Gravity.TOP | Gravity.END));
            imageContainer.addView(frame);
            // Each thumbnail is decoded on its own new thread at the 66dp size.
            new Thread(new LoadImageTask(this, uri, size, thumb)).start();
        }
        // Shown even when nothing was added because the limit was already reached.
        imagePanel.setVisibility(View.VISIBLE);
    }

    // ---------------- 点赞、收藏、关注 ----------------

    /** 关注作者等操作，结果更新点赞与关注状态 */
    final void sendAction(String type) {
        Map<String, String> params = new HashMap<>();
        // The form carries the author id, post id, action type and saved login string;
        // LoadDetailCallback handles the response.
        params.put(StringDecoder.decode(""), String.valueOf(authorId));
        params.put(StringDecoder.decode(""), String.valueOf(postId));
        params.put(StringDecoder.decode(""), type);
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        HttpUtil.submitFormAsync(ApiUrls.USER_ACTION_URL, params, new LoadDetailCallback(this));
    }

    /** 收藏/取消收藏 */
    final void toggleFavorite() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), String.valueOf(postId));
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        // The form carries only the post id and login string; FollowCallback3 handles the
        // response.
        HttpUtil.submitFormAsync(ApiUrls.POST_ACTION_URL, params, new FollowCallback3(this));
    }

    /**
     * Static entry point for objects that hold the activity reference.
     */
    static void toggleFavorite(PostDetailActivity a) {
        a.toggleFavorite();
    }

    /** 点赞/取消点赞 */
    static void refreshState(PostDetailActivity a) {
        Map<String, String> params = new HashMap<>();
        // Same form fields as toggleFavorite, posted to the like endpoint with CollectCallback.
        params.put(StringDecoder.decode(""), String.valueOf(a.postId));
        params.put(StringDecoder.decode(""), Preferences.getSavedString(a));
        HttpUtil.submitFormAsync(ApiUrls.POST_LIKE, params, new CollectCallback(a));
    }

    /** 需要登录的操作：未登录时提示并不执行 */
    static boolean checkAccess(PostDetailActivity a, String msg, Runnable action) {
        // A non-empty saved login string counts as signed in. Otherwise msg is toasted and false
        // returned; action is never run here.
        if (!Preferences.getSavedString(a).isEmpty()) return true;
        a.showToast(msg);
        return false;
    }

    // ---------------- 面板 ----------------

    /** 底部面板：半透明遮罩 + 白色面板，点击遮罩关闭 */
    static LinearLayout showSheet(PostDetailActivity a, View.OnClickListener bodyClick, View.OnTouchListener bodyTouch) {
        // The overlay is added over the existing content with addContentView, and sheetDismiss is
        // set to a task that removes it.
        FrameLayout overlay = new FrameLayout(a);
        overlay.setBackgroundColor(0x99000000);
        a.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        a.sheetDismiss = new RemoveViewTask(a, overlay);
        LinearLayout sheet = new LinearLayout(a);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(0xFFFFFFFF);
        sheet.setPadding(0, dpToPx(a, 8), 0, dpToPx(a, 8));
        // Giving the sheet its own click listener makes it clickable, so taps inside it are
        // handled by the sheet and do not reach the overlay's click listener.
        sheet.setOnClickListener(bodyClick);
        sheet.setOnTouchListener(bodyTouch);
        overlay.addView(sheet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Replaces the previous sheet reference; an earlier overlay stays until its own dismiss
        // runs.
        a.sheetList = sheet;
        return sheet;
    }

    static TextView addRow(PostDetailActivity a, LinearLayout parent, String text, View.OnClickListener listener) {
        TextView row = new TextView(a);
        row.setText(text);
        row.setTextSize(15);
        row.setTextColor(0xFF222222);
        row.setGravity(Gravity.CENTER);
        // A 44dp minimum height keeps each row tall enough to tap.
        row.setMinHeight(dpToPx(a, 44));
        row.setOnClickListener(listener);
        parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Returned so callers can add a touch listener or set the click listener afterwards.
        return row;
    }

    final void share() {
        showShareSheet(this);
    }

    /** 帖子的更多面板 */
    static void showShareSheet(PostDetailActivity a) {
        LinearLayout sheet = showSheet(a, new NoopClickListener(a), new ConsumeTouchListener(a));
        // Captured at once, so every row in this sheet closes this overlay even if another sheet
        // opens later.
        Runnable dismiss = a.sheetDismiss;
        ((View) sheet.getParent()).setOnClickListener(new CloseClickListener6(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new FavoriteClickListener(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new LikeClickListener2(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new PostDetailVoteDownListener(a));
        // Menu types 1 to 3 open the dialogs in openMenuItem for this post.
        addRow(a, sheet, StringDecoder.decode(""), new PostDetailMenuListener(a, 1, a.postId, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new PostDetailMenuListener(a, 2, a.postId, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new PostDetailMenuListener(a, 3, a.postId, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new ShareClickListener3(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new PostDetailSubmitListener(a));
        addRow(a, sheet, StringDecoder.decode(""), new CancelClickListener(a, dismiss));
    }

    /** 评论长按菜单；服务器提供的选项加载后追加到菜单中 */
    static void showItemMenu(PostDetailActivity a, int pos, String title, String text, Runnable action) {
        // The comment menu shares the sheet code with the post menu; pos is the comment id.
        LinearLayout sheet = showSheet(a, new EmptyClickListener(a), new ForwardTouchListener(a));
        Runnable dismiss = a.sheetDismiss;
        ((View) sheet.getParent()).setOnClickListener(new ConfirmClickListener3(a, dismiss));
        // The title row is the first row in the sheet and gets its own touch listener.
        addRow(a, sheet, title, new IgnoreClickListener2(a)).setOnTouchListener(new PassTouchListener(a));
        addRow(a, sheet, StringDecoder.decode(""), new PostDetailMenuListener(a, 4, pos, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new ReplyClickListener(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new CommentClickListener(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new FollowClickListener(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new ShareSheetClickListener(a, dismiss));
        addRow(a, sheet, StringDecoder.decode(""), new ReloadClickListener6(a, dismiss, pos, action));
        addRow(a, sheet, StringDecoder.decode(""), new PublishClickListener(a, dismiss));
        // Server-supplied options are fetched next; JsonRefreshCallback gets the url for
        // submitting a choice for this comment.
        HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + a.urlSuffix, new JsonRefreshCallback(a, text,
                pos, ApiUrls.POST_ACTION_URL + StringDecoder.decode("") + pos, action));
    }

    /** 服务器提供的选项追加到当前面板 */
    static void showReplies(PostDetailActivity a, int pos, List<String> items, String url, String keyword, Runnable done) {
        // Returns early once the sheet reference has been cleared, so late options are not added
        // to a closed sheet.
        if (a.sheetList == null) return;
        for (String item : items) {
            // Each option row posts its own label to url and closes the newest sheet.
            addRow(a, a.sheetList, item, new SubmitClickListener3(a, url, item, a.sheetDismiss));
        }
    }

    static void resetState(PostDetailActivity a) {
        a.sheetList = null;
    }

    /** 提交所选选项 */
    static void submitForm(PostDetailActivity a, String url, String label) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), label);
        params.put(StringDecoder.decode(""), Preferences.getSavedString(a));
        // PostCallback also receives the label.
        HttpUtil.submitFormAsync(url, params, new PostCallback(a, label));
    }

    /** 删除评论前确认 */
    static void reloadAt(PostDetailActivity a, int pos, Runnable done) {
        Dialog dialog = new Dialog(a);
        // dialogBody has already shown the dialog; the two rows are added to it afterwards.
        LinearLayout body = dialogBody(a, dialog, StringDecoder.decode(""));
        // The first row closes the dialog and passes pos and done on; the second only closes it.
        addRow(a, body, StringDecoder.decode(""), new DismissAndRunListener(a, dialog, pos, done));
        addRow(a, body, StringDecoder.decode(""), new DismissDialogListener2(a, dialog));
    }

    /** 删除评论 */
    static void runAt(PostDetailActivity a, int pos, Runnable done) {
        Map<String, String> params = new HashMap<>();
        // Posts the comment id with the login string; PostActionCallback gets done.
        params.put(StringDecoder.decode(""), String.valueOf(pos));
        params.put(StringDecoder.decode(""), Preferences.getSavedString(a));
        HttpUtil.submitFormAsync(ApiUrls.POST_ACTION_URL, params, new PostActionCallback(a, done));
    }

    // ---------------- 弹窗 ----------------

    static LinearLayout dialogBody(PostDetailActivity a, Dialog dialog, String title) {
        LinearLayout body = new LinearLayout(a);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(0xFFFFFFFF);
        int pad = dpToPx(a, 16);
        body.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(a);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(0xFF222222);
        body.addView(titleView);
        // The dialog is shown before callers add their rows, and rows added to the body afterwards
        // still appear.
        dialog.setContentView(body);
        dialog.show();
        return body;
    }

    /** 确认后执行；返回false表示已由确认弹窗接管 */
    final boolean confirm(String msg, Runnable action) {
        Dialog dialog = new Dialog(this);
        LinearLayout body = dialogBody(this, dialog, msg);
        addRow(this, body, StringDecoder.decode(""), new DismissAndRunOnClick(this, dialog, action));
        addRow(this, body, StringDecoder.decode(""), new CancelDialogOnClick(this, dialog));
        // Always returns false after showing the dialog; the action runs only from the dialog's
        // first row.
        return false;
    }

    /** 删除帖子，成功后关闭页面 */
    final void submit(String type) {
        Map<String, String> params = new HashMap<>();
        // The form carries the post id, type and login string; RefreshCallback handles the
        // response.
        params.put(StringDecoder.decode(""), String.valueOf(postId));
        params.put(StringDecoder.decode(""), type);
        params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
        HttpUtil.submitFormAsync(ApiUrls.POST_ACTION_URL, params, new RefreshCallback(this));
    }

    /** 面板项：1 数值弹窗，2 输入弹窗，3 列表弹窗，4 点赞评论 */
    static void openMenuItem(PostDetailActivity a, int type, int pos) {
        // Any type other than 1, 2 or 3 takes the last branch, which likes the item pos.
        if (type == 1) {
            Dialog dialog = new Dialog(a);
            LinearLayout body = dialogBody(a, dialog, StringDecoder.decode(""));
            EditText input = new EditText(a);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The number field has a RevertingTextWatcher attached.
            input.addTextChangedListener(new RevertingTextWatcher(a));
            body.addView(input);
            // Created without a listener, because SubmitNumberClickListener needs the ok row
            // itself.
            TextView ok = addRow(a, body, StringDecoder.decode(""), null);
            ok.setOnClickListener(new SubmitNumberClickListener(a, input, ok, dialog));
            addRow(a, body, StringDecoder.decode(""), new DismissOnClick(a, dialog));
        } else if (type == 2) {
            // TrimmedTextCallback receives pos and a decoded key.
            DialogFactory.showInputDialog(a, StringDecoder.decode(""), StringDecoder.decode(""), null, null, 0xFF1E88E5,
                    new TrimmedTextCallback(a, pos, StringDecoder.decode("")));
        } else if (type == 3) {
            Dialog dialog = new Dialog(a);
            LinearLayout body = dialogBody(a, dialog, StringDecoder.decode(""));
            LinearLayout list = new LinearLayout(a);
            list.setOrientation(LinearLayout.VERTICAL);
            // The list is added before the two buttons, so fetched rows appear above them.
            body.addView(list);
            addRow(a, body, StringDecoder.decode(""), new DismissDialogOnClick(a, dialog));
            addRow(a, body, StringDecoder.decode(""), new CloseDialogOnClick(a, dialog));
            HttpUtil.fetchAsync(ApiUrls.BASE_URL + StringDecoder.decode("") + pos + a.urlSuffix,
                    new PostDialogCallback(a, list, dialog));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(""), String.valueOf(pos));
            params.put(StringDecoder.decode(""), Preferences.getSavedString(a));
            HttpUtil.submitFormAsync(ApiUrls.POST_LIKE, params, new LikeCallback2(a, pos));
        }
    }

    /** 列表弹窗的内容 */
    static void handleDialogResponse(PostDetailActivity a, LinearLayout list, Dialog dialog, String json) {
        try {
            JSONObject root = new JSONObject(json);
            // A status other than 200 or a parse error closes the dialog and shows a message
            // instead of a list.
            if (root.getInt(StringDecoder.decode("")) != 200) {
                dialog.dismiss();
                a.showMessage(root.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                return;
            }
            JSONArray items = root.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < items.length(); i++) {
                // Rows are plain text with no click listener.
                addRow(a, list, items.optString(i), null);
            }
        } catch (Exception e) {
            dialog.dismiss();
            a.showMessage(StringDecoder.decode(""));
        }
    }

    /** 输入弹窗提交：修改帖子的一项内容 */
    static void handleInput(PostDetailActivity a, int requestCode, String key, String text) {
        Map<String, String> params = new HashMap<>();
        // requestCode is sent as an id field, and the caller chooses the key for the text.
        params.put(StringDecoder.decode(""), String.valueOf(requestCode));
        params.put(key, text);
        params.put(StringDecoder.decode(""), Preferences.getSavedString(a));
        HttpUtil.submitFormAsync(ApiUrls.POST_ACTION_URL, params, new PostCallback(a, text));
    }

    static void showMessageDialog(PostDetailActivity a, String title, String msg) {
        // The decoded text is only the initial body; it is replaced with msg through the returned
        // view.
        DialogFactory.showMessageDialog(a, title, StringDecoder.decode("")).setText(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        // 帖子id：调用方传入int或String
        Bundle extras = getIntent().getExtras();
        // The extra may be an Integer or another type. For example a String "42 " is trimmed and
        // parsed to 42, while "abc" leaves postId at 0.
        Object id = extras == null ? null : extras.get(StringDecoder.decode(""));
        if (id instanceof Integer) {
            postId = (Integer) id;
        } else if (id != null) {
            try {
                postId = Integer.parseInt(id.toString().trim());
            } catch (NumberFormatException ignored) {
            }
        }
        urlSuffix = StringDecoder.decode("") + Preferences.getSavedString(this);

        scrollView = findViewById(R.id.pd_scroll);
        postCard = findViewById(R.id.pd_post_card);
        // Three placeholder views shown until the body renders.
        skeletons = new View[]{findViewById(R.id.pd_skeleton_title), findViewById(R.id.pd_skeleton_content),
                findViewById(R.id.pd_skeleton_image)};
        valueView = findViewById(R.id.pd_tv_title);
        contentView = findViewById(R.id.pd_tv_content);
        usernameView = findViewById(R.id.pd_tv_username);
        timeView = findViewById(R.id.pd_tv_time);
        sectionView = findViewById(R.id.pd_tv_section);
        followButton = findViewById(R.id.pd_btn_follow);
        avatarView = findViewById(R.id.pd_iv_avatar);
        imagesView = findViewById(R.id.pd_ll_images);
        replyTotalView = findViewById(R.id.pd_tv_comment_title);
        itemContainer = findViewById(R.id.pd_ll_comments);
        loadingView = findViewById(R.id.pd_pb_loading);
        footerView = findViewById(R.id.pd_comment_footer);
        replyCountView = findViewById(R.id.pd_tv_reply_count);
        likeIcon = findViewById(R.id.pd_iv_like);
        likeCountView = findViewById(R.id.pd_tv_like);
        dislikeIcon = findViewById(R.id.pd_iv_fav);
        dislikeCountView = findViewById(R.id.pd_tv_fav);
        commentBar = findViewById(R.id.pd_ll_float_input);
        imagePanel = findViewById(R.id.pd_hsv_images);
        imageContainer = findViewById(R.id.pd_ll_image_preview);
        commentInput = findViewById(R.id.pd_et_float);
        emojiPanel = findViewById(R.id.pd_fl_emoji_panel);

        findViewById(R.id.pd_btn_back).setOnClickListener(new PostDetailBackListener(this));
        findViewById(R.id.pd_btn_more).setOnClickListener(new PostDetailShareListener(this));
        followButton.setOnClickListener(new PostDetailFollowListener(this));
        avatarView.setOnClickListener(new PostDetailOpenActivityListener(this));
        usernameView.setOnClickListener(new PostDetailOpenActivityListener(this));
        findViewById(R.id.pd_ll_like).setOnClickListener(new PostDetailVoteUpListener(this));
        findViewById(R.id.pd_ll_fav).setOnClickListener(new PostDetailFavoriteListener(this));
        footerView.setOnClickListener(new PostDetailReloadListener(this));
        // Bound here while authorName is still empty; renderBody rebinds it later.
        bindCommentEntry();

        // 评论框：图片、表情、发送
        commentBar.setOnClickListener(new PostDetailNoOpClickListener(this));
        // The composer takes clicks and touches, so taps on it do not reach the views behind it.
        commentBar.setOnTouchListener(new ConsumeTouchListener(this));
        findViewById(R.id.pd_btn_image).setOnClickListener(new PostDetailImagePickListener(this));
        findViewById(R.id.pd_btn_emoji).setOnClickListener(new PostDetailEmojiToggleListener(this));
        findViewById(R.id.pd_btn_send_float).setOnClickListener(new PostDetailCommentSendListener(this));
        commentInput.setOnEditorActionListener(new PostDetailEditorActionListener(this));
        GridView emojiGrid = findViewById(R.id.pd_gv_emoji);
        emojiGrid.setAdapter(new ImageGridAdapter(this));
        emojiGrid.setOnItemClickListener(new GridItemClickListener(this));

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new PostDetailScrollListener(this));
        View root = findViewById(android.R.id.content);
        // Watches layout changes of the content root and receives that root view.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, root));

        // The posted runnable runs only after onCreate returns, so the comment request below is
        // sent first.
        handler.post(new RefreshPostRunnable(this));
        loadMore();
    }
}
