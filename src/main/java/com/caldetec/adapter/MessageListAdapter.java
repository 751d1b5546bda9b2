/*
 * Turns a list of MediaInfo chat messages into list rows, reusing each inflated row through an
 * ExtendedViewHolder kept in the view's tag. getView decides, row by row, whether to show the
 * time, which side the message sits on, the avatar, the sending indicator and the status text,
 * then shows either text or an image. For an image, bindImage checks two static caches that every
 * adapter instance shares, sizes a placeholder, and hands this adapter to an ImageLoadTask on a
 * two-thread pool. The byte readers, computeThumbSize and createRoundedThumbnail are
 * package-visible so that work off the main thread can reach them.
 */
package com.caldetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.model.MediaInfo;
import com.caldetec.net.ImageLoader;
import com.caldetec.util.ImageDiskCache;
import com.caldetec.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 私聊消息列表适配器：将 {@link java.util.List}&lt;{@link MediaInfo}&gt; 填充到聊天列表。
 *
 * <p>{@link MediaInfo#ready} 为自己的消息，显示在右侧；{@link MediaInfo#rows} 为 1 时是图片消息，
 * 缩略图由 {@link ImageLoadTask} 在后台生成，点击打开大图。
 */
public final class MessageListAdapter extends BaseAdapter {
    // 缩略图缓存：key + 目标宽高 → 位图
    static final Map<String, Bitmap> bitmapCache = new ConcurrentHashMap<>();
    // 原图尺寸缓存：key 或 URI → {宽, 高}
    static final Map<String, int[]> sizeCache = new ConcurrentHashMap<>();
    /**
     * Two worker threads serve every adapter instance, so further image loads wait in this pool's
     * queue.
     */
    private static final ExecutorService imageExecutor = Executors.newFixedThreadPool(2);

    final Context context;
    /**
     * Raw list; getView casts each element to MediaInfo, so any other element type throws
     * ClassCastException.
     */
    final List items;
    // 当前会话的对方 id，用于从本地缓存取得会话中的图片
    int selectedId;
    ImageLoadCallback listener;

    public MessageListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Multiplies by the screen density and rounds; at density 2.0, 120dp gives 240px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids shift when messages are inserted earlier in the
        // list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ExtendedViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_msg, parent, false);
            holder = new ExtendedViewHolder();
            holder.badgeView = view.findViewById(R.id.msg_time);
            holder.layoutTop = view.findViewById(R.id.msg_left_frame);
            holder.imageTop = view.findViewById(R.id.msg_left_avatar);
            holder.layoutBottom = view.findViewById(R.id.msg_right_frame);
            holder.imageBottom = view.findViewById(R.id.msg_right_avatar);
            holder.loadingView = view.findViewById(R.id.msg_sending);
            holder.titleView = view.findViewById(R.id.msg_text);
            holder.iconView = view.findViewById(R.id.msg_image);
            holder.readCountView = view.findViewById(R.id.msg_status);
            view.setTag(holder);
        } else {
            holder = (ExtendedViewHolder) view.getTag();
        }
        MediaInfo item = (MediaInfo) items.get(position);
        // 与上一条相差不超过 300 秒时不显示时间
        if (position != 0 && item.length - ((MediaInfo) items.get(position - 1)).length <= 300L) {
            holder.badgeView.setVisibility(View.GONE);
        } else {
            holder.badgeView.setText(TimeUtil.formatRelativeTime(item.length));
            holder.badgeView.setVisibility(View.VISIBLE);
        }
        // 自己的消息在右侧，对方的在左侧
        ((LinearLayout) holder.layoutTop.getParent()).setGravity(item.ready ? Gravity.END : Gravity.START);
        ((LinearLayout) holder.titleView.getParent()).setGravity(item.ready ? Gravity.END : Gravity.START);
        holder.layoutTop.setVisibility(item.ready ? View.GONE : View.VISIBLE);
        holder.layoutBottom.setVisibility(item.ready ? View.VISIBLE : View.GONE);
        ImageLoader.displayCircleResource(item.mime, item.ready ? holder.imageBottom : holder.imageTop,
                R.drawable.aKc_znMODO);
        // 尚未得到 id 的自己的消息显示发送中
        holder.loadingView.setVisibility(item.ready && item.width == 0 ? View.VISIBLE : View.GONE);
        if (item.ready && item.flags != 0) {
            holder.readCountView.setText(StringDecoder.decode(""));
            holder.readCountView.setVisibility(View.VISIBLE);
        } else {
            holder.readCountView.setVisibility(View.GONE);
        }
        if (item.rows == 1) {
            holder.titleView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            bindImage(item, holder.iconView);
        } else {
            holder.iconView.setVisibility(View.GONE);
            // A recycled row may still carry the image click listener that bindImage set, so text
            // rows drop it.
            holder.iconView.setOnClickListener(null);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setBackgroundResource(item.ready ? R.drawable.aIjuCdz : R.drawable.abAD);
            holder.titleView.setText(item.path);
        }
        return view;
    }

    // 图片消息：有缓存直接显示，否则按已知尺寸占位并在后台加载
    private void bindImage(MediaInfo item, ImageView view) {
        // An empty path counts as no key, so the view tag falls back to the URI's string form.
        String key = item.path != null && !item.path.isEmpty() ? item.path : null;
        String tagKey = key != null ? key : String.valueOf(item.uri);
        // Stores the key on the view itself, so a recycled view carries the key of the message it
        // now shows.
        view.setTag(R.id.agLM, tagKey);
        view.setOnClickListener(new SearchHistoryClickListener(this, key, item.uri));
        int[] size = sizeCache.get(tagKey);
        // When the original size is unknown, the placeholder is a 120dp square.
        int[] thumb = size != null ? computeThumbSize(size[0], size[1]) : new int[]{dpToPx(120), dpToPx(120)};
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = thumb[0];
        lp.height = thumb[1];
        view.setLayoutParams(lp);
        // The cache key joins tagKey with the target width and height, so one image at two sizes
        // takes two entries.
        Bitmap cached = bitmapCache.get(tagKey + StringDecoder.decode("dg==") + thumb[0]
                + StringDecoder.decode("LQ==") + thumb[1]);
        if (cached != null) {
            view.setBackgroundResource(0);
            view.setImageBitmap(cached);
            return;
        }
        // Clears the previous bitmap so a recycled view does not show another message's image
        // while it loads.
        view.setImageDrawable(null);
        view.setBackgroundColor(0xFFEEEEEE);
        imageExecutor.execute(new ImageLoadTask(this, item.uri, key, key, tagKey, view));
    }

    // 读取本地 URI 的全部字节，失败返回 null
    final byte[] readUriBytes(Uri uri) {
        // Any exception, including a missing file or denied permission, yields null, as does a
        // null stream.
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (is == null) return null;
            return readAll(is);
        } catch (Exception e) {
            return null;
        }
    }

    // 先读磁盘缓存，没有再下载并写入缓存
    final byte[] readAssetBytes(String url, String key) {
        // A disk cache hit skips the network. A non-200 response returns null and writes nothing
        // to the cache.
        byte[] data = ImageDiskCache.get(context, key);
        if (data != null) return data;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            data = readAll(connection.getInputStream());
            ImageDiskCache.put(context, key, data);
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            // Disconnects on every path, including the early return and exceptions.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Copies in 8 KB chunks and closes the stream even when a read throws.
     */
    private static byte[] readAll(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        return baos.toByteArray();
    }

    // 按原图比例计算缩略图尺寸：长边不超过 140dp，短边不小于 40dp
    final int[] computeThumbSize(int width, int height) {
        // At density 2, a 1000x500 image gets scale 280/1000 = 0.28, giving 280x140. A 60x30 image
        // keeps scale 1 and then becomes 80x80, because of the 40dp floor.
        float scale = Math.min(1f, dpToPx(140) / (float) Math.max(width, height));
        int min = dpToPx(40);
        return new int[]{Math.max(min, Math.round(width * scale)), Math.max(min, Math.round(height * scale))};
    }

    // 解码并缩放到目标尺寸，裁成 8dp 圆角
    final Bitmap createRoundedThumbnail(byte[] data, int width, int height, int targetWidth, int targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sampleSize = 1;
        // Doubles the sample size while halving again still covers the target. For 2000x1000 into
        // 280x140, sizes 2 and 4 pass and 8 fails (250 < 280), so it decodes at 1/4, about
        // 500x250.
        while (width / (sampleSize << 1) >= targetWidth && height / (sampleSize << 1) >= targetHeight) {
            sampleSize <<= 1;
        }
        opts.inSampleSize = sampleSize;
        Bitmap source;
        try {
            source = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (source == null) return null;
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Scales the decoded bitmap to exactly the target size, stretching it if the aspect ratios
        // differ. CLAMP repeats edge pixels beyond that.
        matrix.setScale(targetWidth / (float) source.getWidth(), targetHeight / (float) source.getHeight());
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = dpToPx(8);
        new Canvas(result).drawRoundRect(new RectF(0, 0, targetWidth, targetHeight), radius, radius, paint);
        return result;
    }
}
