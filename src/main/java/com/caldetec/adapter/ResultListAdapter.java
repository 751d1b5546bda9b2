/*
 * Adapter for a two-sided list of Profile rows inflated from layout aVzf9. getView shows a
 * relative time only when a row's expires is more than 300 past the previous row's, and it
 * rebuilds the optional tag in the name row. It then places the name row and the avatar frame on
 * the right or the left according to Profile.visible. bindLayout then shows either the card
 * bubble, when count is 2, or the text bubble. Card rows get the shared placeholder image, a
 * ResultClickListener and, through bindTextAction, an action label that ActionClickListener can
 * lock.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.model.Profile;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.EmojiText;
import com.caldetec.util.MediaLoader;
import com.caldetec.util.TimeUtil;

import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 结果列表适配器：将 {@link java.util.List}&lt;{@link Profile}&gt; 填充到列表视图中，
 * 按 {@link Profile#visible} 决定内容位于左侧还是右侧。
 * 
 * <p>{@link Profile#count} 为 2 时显示卡片（图片 + 文字 + 底部操作按钮），
 * 否则显示文本气泡。
 */
public final class ResultListAdapter extends BaseAdapter {
    /**
     * Package-visible so that the click listeners can read preferences and start activities with
     * it.
     */
    final Context context;
    /**
     * Kept as given rather than copied, so the caller's changes show after the next
     * notifyDataSetChanged; every element is cast to Profile.
     */
    private final List items;

    public ResultListAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    /**
     * Multiplies by the screen density and rounds; for example, 5 dp at density 1.5 is 7.5, which
     * rounds to 8.
     */
    private int dpToPx(int dp) {
        return Math.round((float) dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The decoded bitmap sits in a static field, so the asset is opened again only while that
     * field is still null. A failed open or decode leaves it null, and the view then keeps its
     * earlier image.
     */
    private void loadPlaceholder(ImageView imageView) {
        if (placeholderBitmap == null) {
            try {
                InputStream inputStream = context.getAssets().open(StringDecoder.decode(""));
                placeholderBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (Exception e) {
            }
        }
        if (placeholderBitmap != null) {
            imageView.setImageBitmap(placeholderBitmap);
        }
    }

    /**
     * Builds an asset path from a decoded prefix, the path, a decoded separator and the suffix. If
     * the suffix equals a decoded string, ignoring case, it shows only the GifImageView; otherwise
     * it shows only the ImageView with a decoded bitmap. Load errors are swallowed, and the view
     * keeps its earlier content.
     */
    private void loadIcon(ImageView icon, GifImageView gifIcon,
            String path, String hash) {
        // If either view is missing, nothing is changed.
        if (icon == null || gifIcon == null) {
            return;
        }
        // 空路径：隐藏两个图标
        if (path == null || path.isEmpty()) {
            icon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.GONE);
            return;
        }
        // 未指定后缀时使用默认值
        String hashSuffix = (hash == null || hash.isEmpty())
            ? StringDecoder.decode("")
            : hash;
        String assetPath = StringDecoder.decode("") + path + StringDecoder.decode("") + hashSuffix;
        boolean useGifView = StringDecoder.decode("")
            .equalsIgnoreCase(hashSuffix);
        if (useGifView) {
            icon.setVisibility(View.GONE);
            gifIcon.setVisibility(View.VISIBLE);
            try {
                gifIcon.setImageDrawable(
                    MediaLoader.loadGifFromAssets(
                        context.getAssets(), assetPath));
            } catch (Exception e) {
            }
            return;
        }
        // 静态图：显示 ImageView，隐藏 GifImageView
        gifIcon.setVisibility(View.GONE);
        icon.setVisibility(View.VISIBLE);
        try {
            InputStream is = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            icon.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * Sets up a card's bottom action, which is hidden unless fresh. A right-side row gets a
     * read-only label: the attempts count plus a decoded suffix, or a decoded text when attempts
     * is zero or less. A left-side row gets the disabled look when locked, or else a clickable
     * label whose ActionClickListener locks it.
     */
    private void bindTextAction(Profile item, View actionIcon,
            TextView actionLabel) {
        if (!item.fresh) {
            actionIcon.setVisibility(View.GONE);
            actionLabel.setVisibility(View.GONE);
            return;
        }
        actionIcon.setVisibility(View.VISIBLE);
        actionLabel.setVisibility(View.VISIBLE);
        if (item.visible) {
            actionLabel.setText(
                item.attempts > 0
                    ? (item.attempts + StringDecoder.decode(""))
                    : StringDecoder.decode(""));
            actionLabel.setTextColor(-6710887);
            // The listener is cleared because a recycled row may still hold one from an earlier
            // left-side binding.
            actionLabel.setOnClickListener(null);
            actionLabel.setClickable(false);
            return;
        }
        // Locked state survives rebinding, so a label tapped before the row scrolled away stays
        // disabled.
        if (item.locked) {
            disableView(actionLabel);
            return;
        }
        actionLabel.setText(StringDecoder.decode(""));
        actionLabel.setTextColor(-15066598);
        actionLabel.setOnClickListener(
            new ActionClickListener(this, item, actionLabel));
    }

    /**
     * use2Cols picks the card bubble imgBubble as the main bubble, otherwise the text bubble; the
     * other one is hidden, so a recycled row never shows both.
     */
    private void bindLayout(Profile item, boolean use2Cols,
            boolean isRight, TextView textBubble, LinearLayout imgBubble,
            ImageView imgIcon, TextView imgText,
            ImageView countIcon, View divider, TextView actionLabel) {
        // 选择主气泡和辅助气泡
        View mainBubble = use2Cols ? imgBubble : textBubble;
        View sideBubble = use2Cols ? textBubble : imgBubble;
        // 隐藏辅助气泡，显示主气泡
        sideBubble.setVisibility(View.GONE);
        mainBubble.setVisibility(View.VISIBLE);
        // 清除相对布局规则并重新定位
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) mainBubble.getLayoutParams();
        // Both side rules are removed first because a recycled row may still hold the rule for the
        // opposite side.
        params.removeRule(1); // 移除 RIGHT_OF
        params.removeRule(0); // 移除 LEFT_OF
        if (isRight) {
            // 右侧：气泡位于 aKCiwahi9Wj4 左边
            params.addRule(0, R.id.aKCiwahi9Wj4); // toLeftOf aKCiwahi9Wj4
            params.addRule(11, 0); // 清除 ALIGN_PARENT_RIGHT
            params.rightMargin = dpToPx(8);
            params.leftMargin = 0;
        } else {
            // 左侧：气泡位于 aWg_oE1med7 右边
            params.addRule(1, R.id.aWg_oE1med7); // toRightOf aWg_oE1med7
            params.addRule(11, 0); // 清除 ALIGN_PARENT_RIGHT
            params.leftMargin = dpToPx(8);
            params.rightMargin = 0;
        }
        mainBubble.setLayoutParams(params);
        if (use2Cols) {
            // 卡片气泡
            imgBubble.setBackgroundResource(R.drawable.aRVA8efZC5);
            // The card image is always the shared placeholder. A null token shows as empty text,
            // and a non-empty note is loaded as a rounded image with a radius of 8.
            loadPlaceholder(imgIcon);
            imgText.setText(item.token != null ? item.token : "");
            if (TextUtils.isEmpty(item.note)) {
                countIcon.setVisibility(View.GONE);
            } else {
                countIcon.setVisibility(View.VISIBLE);
                ImageLoader.displayRoundedAsync(item.note, countIcon, 8.0f);
            }
            // 点击打开详情界面
            imgBubble.setOnClickListener(new ResultClickListener(this, item));
            // 底部操作按钮
            bindTextAction(item, divider, actionLabel);
        } else {
            // 纯文本气泡
            textBubble.setBackgroundResource(
                isRight ? R.drawable.aIjuCdz : R.drawable.abAD);
            // The token text goes through EmojiText. The divider and action label are hidden
            // because only cards have an action.
            EmojiText.setEmojiText(context, textBubble, item.token);
            divider.setVisibility(View.GONE);
            actionLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Also used by ActionClickListener: it sets a decoded text and the grey color, and removes the
     * click listener and clickability, so the label cannot fire again.
     */
    static void disableView(TextView view) {
        view.setText(StringDecoder.decode(""));
        view.setTextColor(-6710887);
        view.setOnClickListener(null);
        view.setClickable(false);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (Profile) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the Profile's own position field, not its index in the list.
        return ((Profile) items.get(position)).position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Unlike ItemListAdapter there is no holder, so every call repeats the findViewById
            // lookups below.
            view = LayoutInflater.from(context).inflate(R.layout.aVzf9, parent, false);
        }
        Profile item = (Profile) items.get(position);
        // 查找所有视图引用
        TextView timeView = view.findViewById(R.id.agLM);
        LinearLayout nameRow = view.findViewById(R.id.aIPoir);
        TextView nameText = view.findViewById(R.id.aaGoW5V);
        FrameLayout leftFrame = view.findViewById(R.id.aWg_oE1med7);
        FrameLayout rightFrame = view.findViewById(R.id.aKCiwahi9Wj4);
        ImageView leftUserIcon = view.findViewById(R.id.aVAQ7);
        ImageView rightUserIcon = view.findViewById(R.id.aaJb);
        ImageView leftStaticIcon = view.findViewById(R.id.aHBm8g0);
        GifImageView leftGifIcon = view.findViewById(R.id.aoFo);
        ImageView rightStaticIcon = view.findViewById(R.id.aLszWJuwdFzS);
        GifImageView rightGifIcon = view.findViewById(R.id.aiJqQC0FUmG);
        TextView textBubble = view.findViewById(R.id.akdJH_LP6);
        LinearLayout imgBubble = view.findViewById(R.id.aOM9byCW);
        ImageView imgIcon = view.findViewById(R.id.aup3J7);
        TextView imgText = view.findViewById(R.id.aVhoUYVo8);
        ImageView countIcon = view.findViewById(R.id.axsEnIoU8);
        View divider = view.findViewById(R.id.aNJ4VYee);
        TextView actionLabel = view.findViewById(R.id.aJL5oanG);
        // count 为 2 时使用卡片布局
        boolean use2Cols = (item.count == 2);
        // 与上一条相差不超过 300 时不显示时间
        boolean nearPrevious = position != 0
            && item.expires - ((Profile) items.get(position - 1)).expires <= 300L;
        // Only the first row, or a row whose expires is more than 300 past the previous row's,
        // shows a time. For example, 1000 then 1250 hides the second time, while 1000 then 1301
        // shows it; a decrease also hides it because the difference is negative.
        if (nearPrevious) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(TimeUtil.formatRelativeTime(item.expires));
            timeView.setVisibility(View.VISIBLE);
        }
        // 名称行：始终可见
        nameRow.setVisibility(View.VISIBLE);
        nameText.setText(item.url);
        // 先移除旧标签，再按需添加
        View oldTag = nameRow.findViewWithTag(StringDecoder.decode(""));
        if (oldTag != null) {
            nameRow.removeView(oldTag);
        }
        if (item.enabled) {
            TextView tagView = new TextView(context);
            tagView.setTag(StringDecoder.decode(""));
            tagView.setText(StringDecoder.decode(""));
            tagView.setTextColor(Color.WHITE);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
            int hPad = dpToPx(5);
            int vPad = dpToPx(2);
            tagView.setPadding(hPad, vPad, hPad, vPad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(-16121);
            bg.setCornerRadius((float) dpToPx(3));
            tagView.setBackground(bg);
            LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tagParams.rightMargin = dpToPx(4);
            tagParams.gravity = 16;
            tagView.setLayoutParams(tagParams);
            nameRow.addView(tagView, 0);
        }
        // 根据左/右侧定位名称行
        RelativeLayout.LayoutParams nameParams =
            (RelativeLayout.LayoutParams) nameRow.getLayoutParams();
        nameParams.removeRule(1); // 移除 RIGHT_OF
        nameParams.removeRule(0); // 移除 LEFT_OF
        // item.visible picks the side throughout: here for the name row, below for the avatar
        // frame, and in bindLayout for the bubble.
        if (item.visible) {
            // 右侧：名称行位于 aKCiwahi9Wj4 左边
            nameParams.addRule(0, R.id.aKCiwahi9Wj4); // toLeftOf aKCiwahi9Wj4
            nameParams.rightMargin = dpToPx(8);
            nameParams.leftMargin = 0;
        } else {
            // 左侧：名称行位于 aWg_oE1med7 右边
            nameParams.addRule(1, R.id.aWg_oE1med7); // toRightOf aWg_oE1med7
            nameParams.leftMargin = dpToPx(8);
            nameParams.rightMargin = 0;
        }
        nameRow.setLayoutParams(nameParams);
        if (item.visible) {
            // 右侧：显示右侧区域，隐藏左侧区域
            leftFrame.setVisibility(View.GONE);
            rightFrame.setVisibility(View.VISIBLE);
            // The avatar is item.host loaded as a circle with drawable aKc_znMODO passed along.
            // The side icon uses item.key as its path and item.hash as its suffix.
            ImageLoader.displayCircleResource(
                item.host, rightUserIcon, R.drawable.aKc_znMODO);
            loadIcon(rightStaticIcon, rightGifIcon, item.key, item.hash);
        } else {
            // 左侧：显示左侧区域，隐藏右侧区域
            rightFrame.setVisibility(View.GONE);
            leftFrame.setVisibility(View.VISIBLE);
            ImageLoader.displayCircleResource(
                item.host, leftUserIcon, R.drawable.aKc_znMODO);
            loadIcon(leftStaticIcon, leftGifIcon, item.key, item.hash);
        }
        bindLayout(item, use2Cols, item.visible, textBubble,
            imgBubble, imgIcon, imgText, countIcon, divider, actionLabel);
        return view;
    }

    /**
     * Static, so one placeholder bitmap is shared by every adapter instance.
     */
    private static Bitmap placeholderBitmap;
}
