/*
 * Background job that turns image bytes into a rounded thumbnail for a MessageListAdapter row. It
 * reads the bytes from the URI, or else from host.readAssetBytes with assetName and key. A
 * bounds-only decode measures the image, and the original size goes into the shared static
 * sizeCache. The host then computes the thumbnail size and builds the rounded bitmap, which is
 * stored in the static bitmapCache. Last, an ImageApplyTask is posted to the main looper.
 */
package com.caldetec.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caldetec.codec.StringDecoder;

/**
 * 图片加载任务。
 *
 * <p>加载流程：
 * <ol>
 *   <li>尝试从 URI 读取字节；</li>
 *   <li>若读取失败且有 key，按 key 读取；</li>
 *   <li>读取原始字节后获取原图尺寸并缓存；</li>
 *   <li>计算目标尺寸并生成位图；</li>
 *   <li>缓存到 {@link MessageListAdapter#bitmapCache}；</li>
 *   <li>在主线程中通过 {@link ImageApplyTask} 设置到 ImageView。</li>
 * </ol>
 */
final class ImageLoadTask implements Runnable {
    private final MessageListAdapter host;
    private final Uri uri;
    private final String key;
    private final String assetName;
    private final String fallbackKey;
    private final ImageView target;

    ImageLoadTask(MessageListAdapter host, Uri uri, String key, String assetName,
                  String fallbackKey, ImageView target) {
        this.host = host;
        this.uri = uri;
        this.key = key;
        this.assetName = assetName;
        this.fallbackKey = fallbackKey;
        this.target = target;
    }

    /**
     * Static accessor that ImageApplyTask uses to reach the adapter's listener from the main
     * thread.
     */
    static MessageListAdapter getOwner(ImageLoadTask task) {
        return task.host;
    }

    @Override
    public final void run() {
        // 优先从 URI 读取
        byte[] buffer = null;
        if (uri != null) {
            buffer = host.readUriBytes(uri);
        }
        // URI 读取失败则按 key 读取
        if (buffer == null && key != null) {
            buffer = host.readAssetBytes(assetName, key);
        }

        // When neither source yields bytes, nothing is cached or posted.
        if (buffer == null) {
            return;
        }

        // 仅解码尺寸（不解码像素）
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);

        // A zero width or height means the bytes did not decode as an image, and the task ends
        // without caching anything.
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            // 缓存原图尺寸
            int[] size = new int[]{opts.outWidth, opts.outHeight};
            // The original size is stored under the key and under the URI string when each exists,
            // so a lookup by either one finds it.
            if (key != null) {
                MessageListAdapter.sizeCache.put(key, size);
            }
            if (uri != null) {
                MessageListAdapter.sizeCache.put(uri.toString(), size);
            }
            // 计算目标尺寸
            int[] thumb = host.computeThumbSize(size[0], size[1]);
            Bitmap bitmap = host.createRoundedThumbnail(buffer, size[0], size[1], thumb[0], thumb[1]);

            if (bitmap == null) {
                return;
            }
            // 由 key 和目标宽高构建位图缓存 key
            String imageCacheKey = (key == null ? fallbackKey : key)
                    + StringDecoder.decode("dg==")
                    + thumb[0]
                    + StringDecoder.decode("LQ==")
                    + thumb[1];
            // The cache key is the key (or fallbackKey when key is null), a decoded separator, the
            // thumbnail width, another decoded separator and the height. For example, key k with a
            // 200 by 150 thumbnail gives k, separator, 200, separator, 150. The posted task gets
            // fallbackKey, which it compares with the view's tag.
            MessageListAdapter.bitmapCache.put(imageCacheKey, bitmap);
            // 切换到主线程应用到 ImageView
            new Handler(Looper.getMainLooper()).post(
                new ImageApplyTask(this, fallbackKey, target, thumb, bitmap));
        }
    }
}
