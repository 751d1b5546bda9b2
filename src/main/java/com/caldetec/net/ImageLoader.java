/*
 * Loads images by url into ImageViews and caches them at three levels: decoded bitmaps in
 * memoryCache, size-specific rounded or circular results in processedCache, and JPEG copies on
 * disk under the app cache directory. The display methods run on the main thread. They tag the
 * view with the url, serve a memory hit at once, and otherwise queue a download on
 * networkExecutor; fetchBitmap checks disk before the network. Size-dependent work waits until the
 * view is measured and then runs on processExecutor. The shown apply steps compare the view's tag
 * with their url, so a view reused for another url skips an older result; this requires the tag to
 * be set before any task is queued.
 */
package com.caldetec.net;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.caldetec.App;
import com.caldetec.R;
import com.caldetec.codec.StringDecoder;
import com.caldetec.util.ApiUrls;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 图片异步加载器。
 * 采用线程池提交异步任务，LruCache 缓存解码后的 Bitmap，
 * 磁盘缓存下载后的图片，同一 URL 不会重复下载；滚动回收后再滚回可直接读内存/磁盘缓存。
 */
public final class ImageLoader {

    /**
     * 解码缓存单独走一个池子，避免和网络任务混排导致 CPU 密集操作被 IO 任务阻塞。
     * 线程数为 CPU 核数减一，限制在 2 到 4 之间。
     */
    private static final Executor processExecutor;

    static {
        // Gives 2 to 4 threads. One core gives max(2,1)-1 = 1, which is raised to 2; four cores
        // give 3; eight give 7, which is capped at 4.
        int poolSize = Math.min(4, Math.max(2, Math.max(2, Runtime.getRuntime().availableProcessors()) - 1));
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past poolSize and extra tasks wait in the queue. The 30-second keep-alive only affects
        // threads above the core size.
        processExecutor = new ThreadPoolExecutor(
                poolSize, poolSize, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ProcessThreadFactory());
    }

    /** 更新 ImageView、post Runnable 回主线程 */
    final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 缓存已解码好的 Bitmap，键是 URL，值是 Bitmap。
     * 目的是同一 URL 不重复下载和解码，滚动回收后再滚回来可以直接拿缓存。
     */
    final static LruCache<String, Bitmap> memoryCache;

    static {
        // maxMemory() is in bytes; dividing by 1024 gives kilobytes, the unit
        // BitmapLruCache.sizeOf returns. With a 256 MB heap this is 262144 KB, so the cache holds
        // up to 43690 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        memoryCache = new BitmapLruCache(maxMemory / 6);
    }

    /**
     * 缓存按 URL+尺寸 生成的圆角效果图，避免每次相同 URL 都重新计算圆角。
     * 按目标尺寸+圆角半径拼接成唯一 key。
     */
    final static LruCache<String, Bitmap> processedCache;

    static {
        // Uses the same kilobyte unit; with a 256 MB heap the limit is 262144 / 8 = 32768 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        processedCache = new ProcessedBitmapCache(maxMemory / 8);
    }

    /**
     * 本地资源图片缓存，按资源ID缓存切成圆形后的结果，避免反复 decode 和绘制。
     */
    private static final Map<String, Bitmap> resourceCache = new HashMap<String, Bitmap>();

    /** 磁盘缓存清理时使用的锁 */
    static final Object diskLock = new Object();

    /**
     * Reuses the cached circle unless it was recycled. BitmapFactory returns null for drawables it
     * cannot decode as a bitmap, such as XML drawables; then nothing is cached and the callers
     * fall back to setImageResource.
     */
    private static Bitmap getResourceBitmap(Resources resources, int id) {
        String key = id + StringDecoder.decode("");
        Bitmap bitmap = resourceCache.get(key);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap decoded = BitmapFactory.decodeResource(resources, id);
        if (decoded == null) return null;
        bitmap = toCircle(decoded);
        resourceCache.put(key, bitmap);
        return bitmap;
    }

    /** 将 Bitmap 绘制为同尺寸的圆角矩形图 */
    static Bitmap toRoundedCorners(Bitmap src, float radius) {
        // The output keeps the source size, and radius is applied in pixels exactly as given, with
        // no density scaling here.
        Bitmap rounded = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader bitmap is the same size as the canvas, so the rounded rect reveals source
        // pixels one to one and CLAMP only matters at the edges.
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0f, 0f, src.getWidth(), src.getHeight()), radius, radius, paint);
        return rounded;
    }

    /** 等比缩放到覆盖目标尺寸后居中裁切，参数无效时返回原图 */
    static Bitmap scaleCenterCrop(Bitmap src, int targetWidth, int targetHeight) {
        if (src == null || targetWidth <= 0 || targetHeight <= 0) {
            return src;
        }
        // Scale is the larger of the two ratios so both sides cover the target. Example: 400x300
        // into 200x200 gives max(0.5, 0.667) = 0.667, a 267x200 scaled bitmap, left = 33, top = 0,
        // and a 200x200 crop.
        float scale = Math.max((float) targetWidth / src.getWidth(), (float) targetHeight / src.getHeight());
        // Rounding can leave a side one pixel off the target; Math.max keeps each side at least 1
        // so createScaledBitmap gets valid sizes.
        int scaledWidth = Math.max(1, Math.round(src.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
        // Offsets are clamped into the scaled bitmap and the crop size is trimmed to what remains,
        // so createBitmap is never asked for pixels outside it, even when rounding made a side
        // smaller than the target.
        int left = Math.max(0, Math.min((scaledWidth - targetWidth) / 2, scaled.getWidth() - 1));
        int top = Math.max(0, Math.min((scaledHeight - targetHeight) / 2, scaled.getHeight() - 1));
        return Bitmap.createBitmap(scaled, left, top,
                Math.min(targetWidth, scaled.getWidth() - left),
                Math.min(targetHeight, scaled.getHeight() - top));
    }

    /** 同步从内存缓存取图，没有则从磁盘或网络加载并写入内存缓存。勿在主线程调用。 */
    public static Bitmap getBitmap(final String url) {
        // Null or empty urls return null without touching any cache.
        if (url == null || url.isEmpty()) {
            return null;
        }
        final LruCache<String, Bitmap> cache = memoryCache;
        // Memory keys are the url as passed; fetchBitmap resolves relative urls only for disk and
        // network use.
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        // Blocks on disk and network I/O. A failed fetch returns null and caches nothing, so the
        // next call tries again.
        bitmap = fetchBitmap(url);
        if (bitmap != null) {
            cache.put(url, bitmap);
        }
        return bitmap;
    }

    /** 按字节数组解码时采样，省内存 */
    private static Bitmap decodeSampledBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        int largest = Math.max(options.outWidth, options.outHeight);
        // Doubles sampleSize while the halved side stays at least 1440. Example: a 6000 px side
        // gives 2 (3000), then 4 (1500), and stops before 8 because 750 < 1440, so the decoded
        // side is about 1500. A 2880 side gives 2, and a 2000 side stays at 1. If the bounds pass
        // fails, outWidth is -1 and sampleSize stays 1.
        while (largest / (sampleSize * 2) >= 1440) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** 加载 URL 并显示到 ImageView，加载前或空 URL 时显示 placeholder，可为 0 */
    private static void loadInto(final String url, final ImageView view, final int placeholder,
            final float circleRadius, final boolean disableAnim, final LoadCallback callback) {
        // For an empty url, shows the placeholder or clears the view and reports completion at
        // once, without setting the tag or starting a load.
        if (url == null || url.isEmpty()) {
            if (placeholder != 0) {
                // With disableAnim set, the placeholder goes through getResourceBitmap and is
                // shown circle-cropped, like the loaded images in that mode; otherwise the raw
                // resource is set.
                if (disableAnim) {
                    Bitmap resBitmap = getResourceBitmap(view.getResources(), placeholder);
                    if (resBitmap != null) {
                        view.setImageBitmap(resBitmap);
                    } else {
                        view.setImageResource(placeholder);
                    }
                } else {
                    view.setImageResource(placeholder);
                }
            } else {
                view.setImageDrawable(null);
            }
            if (callback != null) callback.onLoaded();
            return;
        }
        // The tag is set before the cache lookup and before any task is queued, so later steps can
        // compare it with their url and drop results for a view that has since been rebound.
        view.setTag(url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            // On a memory hit the processing may still finish asynchronously or wait for layout,
            // yet the callback fires right away.
            applyBitmapWithOptions(view, url, bitmap, circleRadius, disableAnim);
            if (callback != null) callback.onLoaded();
            return;
        }
        // On a miss, the same placeholder rules apply, so a recycled view does not keep showing
        // its old image during the download.
        if (placeholder != 0) {
            if (disableAnim) {
                Bitmap resBitmap = getResourceBitmap(view.getResources(), placeholder);
                if (resBitmap != null) {
                    view.setImageBitmap(resBitmap);
                } else {
                    view.setImageResource(placeholder);
                }
            } else {
                view.setImageResource(placeholder);
            }
        } else {
            view.setImageDrawable(null);
        }
        // The callback goes to FileLoadTask, which becomes responsible for reporting completion on
        // a miss.
        networkExecutor.execute(new FileLoadTask(url, callback, view, circleRadius, disableAnim));
    }

    /** 加载 URL 并显示为圆形图片，占位用本地圆形占位资源 */
    public static void displayCircle(final String url, final ImageView view, final LoadCallback callback) {
        // Radius -1 with disableAnim true selects circle processing in applyProcessedBitmap. A
        // non-positive radius without disableAnim would show the raw bitmap instead.
        loadInto(url, view, R.drawable.circle_placeholder, -1, true, callback);
    }

    /**
     * 绑定 URL 到 ImageView，按 View 宽度等比计算高度，圆角固定为 8。
     * 缓存使用同一套机制，同一 URL 不重复下载，列表滚动回收再滚回可快速显示。
     * @param url 图片地址
     * @param imageView 目标 ImageView
     * @param callback 回调原图宽高
     */
    public static void display(final String url, final ImageView imageView, final SizeCallback callback) {
        // An empty url clears the view and returns without calling callback or setting the tag.
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        imageView.setTag(url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            // A cache hit goes straight to sizing and rounding with the same fixed 8.0 radius that
            // FetchTask uses.
            applyBitmapWithListener(imageView, url, bitmap, 8.0f, callback);
            return;
        }
        // Clearing the image first removes a recycled view's previous picture while the download
        // runs.
        imageView.setImageDrawable(null);
        networkExecutor.execute(new FetchTask(url, imageView, callback));
    }

    /** 获取磁盘缓存目录，不存在时创建；无应用上下文时返回 null。 */
    static File getDiskCacheDir() {
        // Returns null before App has a context; the callers then skip all disk caching.
        Context app = App.getAppContext();
        if (app == null) return null;
        File dir = new File(app.getCacheDir(), StringDecoder.decode(""));
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** 从 InputStream 读完全部字节，不依赖 available() */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        // Reads in 16 KB chunks until read returns -1, appending to a buffer that starts at 64 KB
        // and grows, so bodies of any length are read fully.
        ByteArrayOutputStream output = new ByteArrayOutputStream(65536);
        byte[] buf = new byte[16384];
        int n;
        while ((n = inputStream.read(buf)) != -1) {
            output.write(buf, 0, n);
        }
        return output.toByteArray();
    }

    /** 将 Bitmap 裁剪为正圆并绘制到新 Bitmap 先居中裁切再进行绘制 */
    static Bitmap toCircle(Bitmap src) {
        // Diameter is the shorter side. Example: 300x200 gives diameter 200 and a crop starting at
        // x = 50, y = 0; the circle is drawn centred at (100, 100) with radius 100.
        int diameter = Math.min(src.getWidth(), src.getHeight());
        Bitmap cropped = Bitmap.createBitmap(src,
                (src.getWidth() - diameter) / 2, (src.getHeight() - diameter) / 2,
                diameter, diameter);
        Bitmap circle = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float r = diameter / 2f;
        canvas.drawCircle(r, r, r, paint);
        return circle;
    }

    /**
     * 将 Bitmap 应用到 ImageView：按 View 宽度和原图宽高比计算目标高度，
     * 先回调原图宽高，再从缓存取或异步生成处理后的图片。
     * View 尚未测量时等到绘制前再处理。
     * @param callback 回调原图宽、高
     */
    static void applyBitmapWithListener(ImageView imageView, String url, Bitmap bitmap,
            float radius, SizeCallback callback) {
        // The view may have been rebound since the load started; a mismatched tag drops the
        // result.
        if (!url.equals(imageView.getTag())) return;

        int viewWidth = imageView.getWidth();
        // Width 0 means the view is not yet measured. A one-shot SizeCallbackPreDrawListener calls
        // this method again before the next draw.
        if (viewWidth <= 0) {
            imageView.getViewTreeObserver().addOnPreDrawListener(
                    new SizeCallbackPreDrawListener(imageView, url, bitmap, radius, callback));
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // A zero-sized bitmap gives no aspect ratio, so it is shown as is and the callback is not
        // called.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            imageView.setImageBitmap(bitmap);
            return;
        }

        // Height follows the bitmap's aspect ratio at the view's width. Example: view width 300
        // and a 600x400 bitmap give 300 * 400 / 600 = 200.
        int viewHeight = Math.round((float) viewWidth * bitmapHeight / bitmapWidth);
        // The original size is reported before processing, on a processed-cache hit as well, so
        // the caller can lay out the row at once.
        if (callback != null) {
            callback.onSize(bitmapWidth, bitmapHeight);
        }
        float density = imageView.getResources().getDisplayMetrics().density;
        // The key combines url, target width, height and radius, so the same url at another size
        // or radius gets its own processedCache entry.
        String processKey = url + StringDecoder.decode("") + viewWidth + StringDecoder.decode("") + viewHeight + StringDecoder.decode("") + radius;
        Bitmap cached = processedCache.get(processKey);
        if (cached != null && !cached.isRecycled()) {
            imageView.setImageBitmap(cached);
            return;
        }

        processExecutor.execute(new BitmapScaleTask(bitmap, viewWidth, viewHeight, radius, density, processKey, url, imageView));
    }

    /** 先读磁盘缓存，无则下载、解码并写入磁盘缓存；失败返回 null。同步调用，勿在主线程。 */
    static Bitmap fetchBitmap(String url) {
        if (url != null && !url.isEmpty()) {
            // A url without either of the two decoded prefixes is treated as relative: a decoded
            // leading piece is added if missing, and the ApiUrls image base goes in front.
            if (!url.startsWith(StringDecoder.decode("")) && !url.startsWith(StringDecoder.decode(""))) {
                String imageBase = ApiUrls.getImageBaseUrl();
                if (!url.startsWith(StringDecoder.decode(""))) {
                    url = StringDecoder.decode("") + url;
                }
                url = imageBase + url;
            }
        }
        // The disk file name is hashed from the resolved url, while memory caches key by the url
        // as passed.
        Bitmap diskCached = loadFromDisk(url);
        if (diskCached != null) {
            return diskCached;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 25 s per read. A timeout throws and ends in the catch
            // below, which returns null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(25000);
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            conn.connect();
            // Any final status other than 200 returns null and caches nothing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] data;
            try {
                data = readStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }

            if (data == null || data.length == 0) {
                return null;
            }
            Bitmap bitmap = decodeSampledBytes(data);
            if (bitmap != null) {
                File diskFile = cacheFileFor(url);
                if (diskFile != null && bitmap != null) {
                    try {
                        // 先写临时文件再改名，避免读到写了一半的缓存
                        File tmpFile = new File(diskFile.getParentFile(), diskFile.getName() + StringDecoder.decode(""));
                        FileOutputStream out = new FileOutputStream(tmpFile);
                        // The disk copy is the sampled bitmap re-encoded as JPEG at quality 90,
                        // not the downloaded bytes, and JPEG keeps no alpha channel.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                        tmpFile.renameTo(diskFile);
                    } catch (Throwable ignored) { }
                    // Counts every attempted save, whether it succeeded or not. Once the count
                    // reaches 20 it is reset and a CleanupTask is queued on processExecutor.
                    if (saveCounter.incrementAndGet() >= 20) {
                        saveCounter.set(0);
                        processExecutor.execute(new CleanupTask());
                    }
                }
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /** View 已测量时直接处理，否则等到绘制前再处理。 */
    static void applyBitmapWithOptions(ImageView imageView, String url, Bitmap bitmap,
            float circleRadius, boolean disableAnim) {
        if (!url.equals(imageView.getTag())) {
            return;
        }

        int dw = imageView.getWidth();
        int dh = imageView.getHeight();
        // Unlike applyBitmapWithListener, both dimensions must be known, because the processed
        // size and its cache key use width and height.
        if (dw > 0 && dh > 0) {
            applyProcessedBitmap(imageView, url, bitmap, circleRadius, disableAnim, dw, dh);
            return;
        }

        // Deferred until just before the next draw, by which time layout has usually sized the
        // view.
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new PreDrawListener(imageView, url, bitmap, circleRadius, disableAnim));
    }

    /** 根据类型缓存处理后的位图，或者直接设置原图。 */
    static void applyProcessedBitmap(ImageView imageView, String url, Bitmap bitmap,
            float circleRadius, boolean disableAnim, int dw, int dh) {
        // With no positive radius and circle mode off there is nothing to process, so the bitmap
        // is shown directly. Cache hits from displayWithPlaceholder, which passes radius 0, take
        // this path.
        if (circleRadius <= 0 && !disableAnim) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Circle mode appends a fixed decoded marker instead of the radius, so all circle requests
        // for one url and size share an entry; otherwise the radius is part of the key.
        String processKey = url + StringDecoder.decode("") + dw + StringDecoder.decode("") + dh + StringDecoder.decode("") + (disableAnim ? StringDecoder.decode("") : StringDecoder.decode("") + circleRadius);
        Bitmap cached = processedCache.get(processKey);
        if (cached != null && !cached.isRecycled()) {
            imageView.setImageBitmap(cached);
            return;
        }
        float density = imageView.getResources().getDisplayMetrics().density;
        // DecodeTask receives the key so it can store its result in processedCache, and the view
        // so it can apply it.
        processExecutor.execute(new DecodeTask(disableAnim, dw, dh, bitmap, circleRadius, density, processKey, url, imageView));
    }

    /** 加载 URL 并显示为圆角矩形图片，不含圆形裁切。 */
    public static void displayRounded(final String url, final ImageView view, final float cornerRadius) {
        // A cornerRadius of 0 or less makes applyProcessedBitmap show the bitmap unprocessed.
        loadInto(url, view, 0, cornerRadius, false, null);
    }

    /** 加载 URL 并显示原图，加载前显示指定占位资源 */
    public static void displayWithPlaceholder(final String url, final ImageView view, final int placeholderRes) {
        loadInto(url, view, placeholderRes, 0, false, null);
    }

    /** 加载 URL 并显示为圆角矩形图片 */
    public static void displayRoundedAsync(final String url, final ImageView view, final float cornerRadius) {
        // Identical to displayRounded: no placeholder, no callback, circle mode off.
        loadInto(url, view, 0, cornerRadius, false, null);
    }

    /** 加载 URL 并显示为圆形图片，占位用指定资源 */
    public static void displayCircleResource(final String url, final ImageView view, final int placeholderRes) {
        // Like displayCircle, but with a caller-chosen placeholder and no callback.
        loadInto(url, view, placeholderRes, -1, true, null);
    }

    /**
     * Shared by all download threads, hence atomic, and paces CleanupTask to one per 20 disk
     * saves.
     */
    private static final AtomicInteger saveCounter = new AtomicInteger(0);

    /** 哈希生成磁盘缓存文件名，避免特殊 URL 字符破坏文件路径。 */
    private static String hashKey(String url) {
        try {
            // The algorithm and charset come from decoded strings. Each digest byte becomes two
            // lowercase hex digits; for example, 0x0A becomes 0a and -1 becomes ff after masking
            // with 0xFF.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] hash = digest.digest(url.getBytes(StringDecoder.decode("")));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception ignored) {
            // If the digest or charset is unavailable, the name falls back to String.hashCode,
            // which can be negative and so start with a minus sign.
            return String.valueOf(url.hashCode());
        }
    }

    /** 根据 URL 生成磁盘缓存文件 File。 */
    private static File cacheFileFor(String url) {
        File dir = getDiskCacheDir();
        if (dir == null) return null;
        // A decoded suffix is appended; fetchBitmap adds another decoded suffix to this name for
        // its temp file.
        return new File(dir, hashKey(url) + StringDecoder.decode(""));
    }

    /** 读取指定 URL 的磁盘缓存图片，并刷新文件修改时间 */
    private static Bitmap loadFromDisk(String url) {
        File file = cacheFileFor(url);
        if (file == null || !file.exists()) return null;
        try {
            file.setLastModified(System.currentTimeMillis());
            // Decoded without sampling because files written by fetchBitmap already hold a sampled
            // bitmap. A corrupt file decodes to null, and the caller then goes to the network.
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Throwable ignored) { }
        return null;
    }

    /** 清空内存与磁盘缓存。 */
    public static void clearCache() {
        // Entries leave both LRU caches, while resourceCache keeps its placeholders.
        memoryCache.evictAll();
        processedCache.evictAll();
        File dir = getDiskCacheDir();
        if (dir != null) {
            // Every file in the cache folder is deleted, temp files included; a failed delete is
            // ignored.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
    }

    /** 磁盘缓存超过 150MB 时，按 LastModifiedComparator 的顺序删除文件，直到不超过 120MB。 */
    static void trimDiskCache() {
        // The lock keeps concurrent trims from interleaving their size totals and deletions.
        synchronized (diskLock) {
            File dir = getDiskCacheDir();
            if (dir == null) return;
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) return;
            long total = 0L;
            for (int i = 0; i < files.length; i++) {
                total += files[i].length();
            }
            // 157286400 bytes is 150 * 1024 * 1024; at or below it nothing is deleted.
            if (total <= 157286400L) return;
            Arrays.sort(files, new LastModifiedComparator());
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Stops once the total is at or under 125829120 bytes (120 * 1024 * 1024). A
                // file's size is subtracted only when its delete succeeds, so a file that cannot
                // be removed does not count as freed.
                if (total <= 125829120L) break;
                long length = file.length();
                if (file.delete()) {
                    total -= length;
                }
            }
        }
    }

    /** 下载网络图片的线程池，线程数为 CPU 核数两倍，限制在 4 到 8 之间。 */
    private static final Executor networkExecutor;

    static {
        // Gives 4 to 8 threads: one or two cores give 4, three give 6, and four or more give 8.
        int poolSize = Math.min(8, Math.max(4, Math.max(2, Runtime.getRuntime().availableProcessors()) * 2));
        // Kept separate from processExecutor so that queued downloads do not delay bitmap
        // processing.
        networkExecutor = new ThreadPoolExecutor(
                poolSize, poolSize,
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NetworkThreadFactory());
    }
}
