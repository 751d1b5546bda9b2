/*
 * Full-screen viewer that shows one image at a time from a list of URLs, with pinch zoom, drag
 * panning and horizontal swipe paging between neighbouring images. Bitmaps come from a static
 * in-memory map, then a disk cache, then an HTTP download that follows redirects by hand; loads
 * run on new threads. The main image is drawn with a base matrix that fits the bitmap to the view,
 * composed with a user matrix that holds zoom and pan. During a swipe, pageOffset moves the main
 * view and the two neighbour views together, and slideTo or springBack animates it to a page
 * change or back to zero. An options dialog, enabled only by intent extras and a positive post id,
 * saves the image or picks a file to upload.
 */
package com.caldetec.activities;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldetec.codec.StringDecoder;
import com.caldetec.R;
import com.caldetec.net.HttpUtil;
import com.caldetec.util.ApiUrls;
import com.caldetec.util.ImageDiskCache;
import com.caldetec.util.Preferences;
import com.caldetec.util.StatusBarPadding;
import com.caldetec.util.StatusBarUtil;
import com.caldetec.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewImageActivity extends Activity {
	/**
	 * Static, so it is shared by every instance of this activity; showImage and loadNeighbor read
	 * it by URL and treat a recycled bitmap as if it were missing.
	 */
	static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap();
	
	/**
	 * Key of the boolean intent extra that onCreate reads into showOptions.
	 */
	public static final String EXTRA_POST_ID = StringDecoder.decode("");
	/**
	 * Serves both as the key of the int extra read into postIdValue and as the parameter name for
	 * that id in the upload request.
	 */
	public static final String postId = StringDecoder.decode("");
	
	// 图片相关
	ImageView mainImageView;
	ImageView previousImageView;
	ImageView nextImageView;
	FrameLayout loadingContainer;
	ProgressBar loadingProgress;
	TextView errorView;
	private TextView pageIndicator;
	/**
	 * onCreate may replace this list with the intent's own list; entries are read as Strings.
	 */
	List imageUrls = new ArrayList();
	/**
	 * onCreate resets an out-of-range starting index to 0, and showImage ignores out-of-range
	 * requests, so this stays a valid index whenever the list is non-empty.
	 */
	int currentIndex = 0;
	// 选项按钮相关
	private TextView optionButton;
	/**
	 * Stays false unless the intent enables it and postIdValue is positive.
	 */
	private boolean showOptions = false;
	private int postIdValue = 0;
	// 重置缩放按钮
	private TextView resetZoomButton;
	// 主线程 Handler，用于在主线程更新 UI
	final Handler mainHandler = new Handler(Looper.getMainLooper());

	// 矩阵变换相关
	private final Matrix baseMatrix = new Matrix();
	// 用户缩放矩阵
	final Matrix userMatrix = new Matrix();
	// 基础矩阵与用户矩阵组合后的绘制矩阵
	private final Matrix drawMatrix = new Matrix();
	// 当前缩放比例
	float currentScale = 1.0f;

	// 缩放手势识别器
	ScaleGestureDetector scaleDetector;
	// 是否正在缩放
	boolean isScaling = false;
	
	// 侧滑切换相关
	float touchDownX = 0f, touchDownY = 0f;
	/**
	 * Drag accumulated since the last re-anchor; it decides when a swipe starts and, while zoomed,
	 * how far the finger moved for paging.
	 */
	float dragX = 0f;
	long touchDownTime = 0L;
	/**
	 * Moves are ignored until this turns true once the drag passes touchSlop.
	 */
	boolean isSwiping = false;
	/**
	 * Set when slideTo or springBack starts; cleared on the next ACTION_DOWN or through
	 * clearAnimating.
	 */
	boolean isAnimating = false;
	/**
	 * The offset animation in flight; ACTION_DOWN ends it, and springBack is only started from
	 * touch handling when this is null.
	 */
	ValueAnimator animator = null;
	float dragY = 0f;
	/**
	 * Density-scaled to 600 px per second in onCreate; a fling faster than this can page even
	 * below the distance threshold.
	 */
	float velocityThreshold;
	/**
	 * Obtained on each ACTION_DOWN and recycled on UP or CANCEL, so each gesture measures its own
	 * velocity.
	 */
	VelocityTracker velocityTracker;
	// 触摸滑动的最小距离
	int touchSlop;
	// 是否发生过多点触控
	boolean pointerChanged = false;
	// 页面水平偏移
	float pageOffset = 0f;
	// 屏幕宽度
	int screenWidth;

	/**
	 * The content root that gets the touch listener in onCreate and the reference frame for
	 * toImageCoordinates.
	 */
	View contentView;
	// 先读本地缓存，没有再联网下载并写入缓存
	static Bitmap loadBitmap(ViewImageActivity activity, String url) {
		// Order is disk cache, then network. Cached bytes that fail to decode fall through to a
		// fresh download; when offline the method returns null without trying. Only bytes that
		// decode are written to the disk cache, so an undecodable response is never cached. It
		// does blocking I/O, so it belongs on a worker thread.
		byte[] cachedData = ImageDiskCache.get(activity, url);
		if (cachedData != null) {
			Bitmap bitmap = decodeBitmap(cachedData);
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (!activity.isNetworkAvailable()) {
			return null;
		}
		byte[] data = downloadBytes(url);
		if (data == null) {
			return null;
		}
		Bitmap bitmap = decodeBitmap(data);
		if (bitmap != null) {
			ImageDiskCache.put(activity, url, data);
		}
		return bitmap;
	}
	/**
	 * An OutOfMemoryError on a large image is turned into null, the same result BitmapFactory
	 * gives for data it cannot decode.
	 */
	private static Bitmap decodeBitmap(byte... data) {
		try { return BitmapFactory.decodeByteArray(data, 0, data.length); }
		catch (OutOfMemoryError e) { return null; }
	}
	// 显示指定索引的图片
	private void showImage(int index) {
		// An empty list or an out-of-range index leaves every field and view untouched.
		if (imageUrls.isEmpty()) {
			return;
		}
		if (index < 0 || index >= imageUrls.size()) {
			return;
		}
		// Zoom and page offset are reset before loading so the new image starts unzoomed and
		// centered; the neighbours are parked one screen width to each side.
		currentIndex = index;
		userMatrix.reset();
		currentScale = 1.0F;
		pageOffset = 0.0F;
		if (mainImageView != null) {
			mainImageView.setTranslationX(0.0F);
			mainImageView.setTranslationY(0.0F);
		}
		if (previousImageView != null)
			previousImageView.setTranslationX(-screenWidth);
		if (nextImageView != null)
			nextImageView.setTranslationX(screenWidth);
		// Neighbour loads start before the main image is looked up, so they run whether or not the
		// main image is in memory.
		loadNeighbors();
		// 更新页码指示器
		if (pageIndicator != null) {
			if (imageUrls.size() > 1) {
				pageIndicator.setVisibility(View.VISIBLE);
				// The page number is 1-based: index 2 of 5 images shows 3, the decoded separator,
				// then 5.
				pageIndicator.setText((currentIndex + 1) + StringDecoder.decode("") + imageUrls.size());
			} else {
				pageIndicator.setVisibility(View.GONE);
			}
		}
		// A null or empty URL returns here, after the reset above, without touching the image or
		// the loading state.
		final String url = (String) imageUrls.get(currentIndex);
		if (url == null || url.isEmpty()) {
			return;
		}
		// A memory hit is shown synchronously and the loading overlay is hidden at once.
		Bitmap cached = (Bitmap) bitmapCache.get(url);
		if (cached != null && !cached.isRecycled()) {
			showBitmap(cached);
			hideLoading();
			return;
		} else {
			// 清除前一张图片，避免闪现
			if (mainImageView != null) {
				mainImageView.setImageDrawable(null);
			}
			showLoading();
			// The index at the time of the request is passed to the task with the URL, since
			// currentIndex may change before the thread finishes.
			final int currentIdx = currentIndex;
			new Thread(new BitmapPrefetchTask(this, url, currentIdx)).start();
		}
	}
	// 自动缩放图片以适应屏幕
	private void fitBitmap(Bitmap bitmap) {
		// Does nothing until the view has a size; showBitmap defers the call in that case.
		if (mainImageView == null || bitmap == null) {
			return;
		}
		int viewWidth = mainImageView.getWidth();
		int viewHeight = mainImageView.getHeight();
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		baseMatrix.reset();
		// 先按宽度缩放，高度超出时改按高度缩放
		float scale = (float) viewWidth / bitmapWidth;
		// Fit inside the view keeping aspect ratio, then center. View 1080x1920, bitmap 2000x1000:
		// scale 0.54, height 540, offsets (0, 690). Bitmap 1000x4000: width scale gives 4320 >
		// 1920, so scale becomes 0.48, width 480, offsets (300, 0).
		float scaledHeight = bitmapHeight * scale;
		if (scaledHeight > viewHeight) {
			scale = (float) viewHeight / bitmapHeight;
			scaledHeight = viewHeight;
		}
		// 计算居中偏移
		float offsetX = (viewWidth - bitmapWidth * scale) / 2f;
		float offsetY = (viewHeight - scaledHeight) / 2f;
		// 设置基础矩阵
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate(offsetX, offsetY);
		// 重置用户矩阵
		userMatrix.reset();
		// Refitting discards any earlier zoom and pan, so the user matrix starts as identity.
		currentScale = 1.0f;
		// 应用矩阵
		updateMatrix();
	}
	// 加载相邻图片
	private void loadNeighbor(final ImageView neighborView, final int index) {
		if (neighborView == null) {
			return;
		}
		// An out-of-range index clears the view so no stale image shows past the first or last
		// page.
		if (index < 0 || index >= imageUrls.size()) {
			neighborView.setImageDrawable(null);
			return;
		}
		final String url = (String) imageUrls.get(index);
		if (url == null || url.isEmpty()) {
			neighborView.setImageDrawable(null);
			return;
		}
		// 尝试从缓存获取
		Bitmap cached = (Bitmap) bitmapCache.get(url);
		// A memory hit is set directly; otherwise the view is cleared and an ImageLoadTask gets
		// the view and index on a new thread.
		if (cached != null && !cached.isRecycled()) {
			neighborView.setImageBitmap(cached);
			return;
		}
		
		// 清除之前的图片，避免下载期间显示旧图
		neighborView.setImageDrawable(null);
		// 后台异步加载
		new Thread(new ImageLoadTask(this, url, neighborView, index)).start();
	}
	/**
	 * Static wrapper that gives code outside this class access to the private showImage.
	 */
	static void showImageAt(ViewImageActivity activity, int index) {
		activity.showImage(index);
	}
	/**
	 * Static wrapper that gives code outside this class access to the private fitBitmap.
	 */
	static void fitBitmapToView(ViewImageActivity activity, Bitmap bitmap) {
		activity.fitBitmap(bitmap);
	}
	// 动画切换图片
	private void slideTo(final boolean toNext, final int prop) {
		// Without a main view there is nothing to animate, so the target index is shown at once.
		if (mainImageView == null) {
			showImage(prop);
			return;
		}

		isAnimating = true;

		// 目标偏移：负向或正向切换
		final float targetOffset = toNext ? -screenWidth : screenWidth;

		// 根据拖动进度计算动画时长
		float progress = Math.abs(targetOffset - pageOffset) / Math.max(1.0F, screenWidth);
		// Duration scales with the distance left: width 1080 and pageOffset -540 going next leave
		// 540 px, progress 0.5, so 0.5 * 110 + 60 = 115 ms; a slide from zero takes 170 ms.
		long duration = (long) (progress * 110 + 60);

		// Animates pageOffset from its current value to one screen width off; the end listener
		// gets the target index.
		ValueAnimator va = ValueAnimator.ofFloat(pageOffset, targetOffset);
		va.setDuration(duration);
		va.setInterpolator(new DecelerateInterpolator());
		va.addUpdateListener(new ScaleAnimatorUpdateListener(this));
		va.addListener(new ReloadAfterAnimationListener(this, prop));
		animator = va;
		va.start();
	}
	// 处理触摸事件：缩放、平移以及左右滑动切换
	static boolean handleTouch(ViewImageActivity activity, MotionEvent event) {
		// Returns true for events it consumes; an action that reaches the switch and matches no
		// case returns false.
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A new touch ends the running animation; end() jumps it to its final value and runs
			// its end listeners, so an in-flight slide finishes its page change instead of
			// stopping halfway.
			ValueAnimator runningAnimator = activity.animator;
			if (runningAnimator != null) {
				runningAnimator.end();
				activity.animator = null;
			}
			activity.isAnimating = false;
			activity.recycleVelocityTracker();
			// A fresh tracker per gesture, so velocity never mixes two touches.
			activity.velocityTracker = VelocityTracker.obtain();
			activity.pointerChanged = false;
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			activity.dragX = 0.0F;
			activity.dragY = 0.0F;
			activity.touchDownTime = System.currentTimeMillis();
			activity.isSwiping = false;
		}
		if (activity.velocityTracker != null) {
			activity.velocityTracker.addMovement(event);
		}
		// The scale detector gets every event, including those the checks below return early on,
		// so its pinch state stays consistent.
		activity.scaleDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
			activity.pointerChanged = true;
		}
		// With two or more fingers any swipe is dropped and the anchor reset; a page left
		// mid-offset is sprung back so the pinch works on a centered page.
		if (event.getPointerCount() > 1) {
			activity.isSwiping = false;
			activity.dragX = 0.0F;
			activity.dragY = 0.0F;
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			if (activity.pageOffset != 0.0F && activity.animator == null) {
				activity.springBack();
			}
			return true;
		}
		// While isScaling is set the anchor follows the finger every event, so the first move
		// after a pinch does not jump by the distance covered during it.
		if (activity.isScaling) {
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			activity.dragX = 0.0F;
			activity.dragY = 0.0F;
			return true;
		}
		// 多点触控结束后重新开始计算拖动
		if (activity.pointerChanged && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			// After a finger goes down or lifts, the position reported by getX can belong to a
			// different finger; re-anchoring on the first event after that avoids a sudden jump.
			activity.pointerChanged = false;
			activity.touchDownX = event.getX();
			activity.touchDownY = event.getY();
			activity.dragX = 0.0F;
			activity.dragY = 0.0F;
			activity.isSwiping = false;
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				float xVelocity;
				// Velocity in pixels per second, since the units argument is 1000 ms.
				if (activity.velocityTracker != null) {
					activity.velocityTracker.computeCurrentVelocity(1000);
					xVelocity = activity.velocityTracker.getXVelocity();
				} else {
					xVelocity = 0.0F;
				}
				activity.recycleVelocityTracker();
				activity.pointerChanged = false;
				// A tap or a drag below touchSlop never pages; an unzoomed page left displaced is
				// only sprung back.
				if (!activity.isSwiping) {
					activity.dragX = 0.0F;
					activity.dragY = 0.0F;
					if (activity.currentScale <= 1.01F && activity.pageOffset != 0.0F && activity.animator == null) {
						activity.springBack();
					}
					return true;
				}
				activity.isSwiping = false;
				// The paging distance is 22% of the view width, or of the display width when the
				// view is missing: 1080 px gives 237.6 px.
				float threshold = (activity.mainImageView != null ? activity.mainImageView.getWidth()
						: activity.getResources().getDisplayMetrics().widthPixels) * 0.22F;
				// Scales up to 1.01 count as unzoomed throughout this method, which absorbs small
				// float error left after zooming back out.
				if (activity.currentScale <= 1.01F) {
					boolean cancelled = action == MotionEvent.ACTION_CANCEL;
					float offset = activity.pageOffset;
					// Next page when pulled left past the threshold, or flung left faster than
					// velocityThreshold after moving past touchSlop; ACTION_CANCEL never pages.
					boolean toNext = !cancelled && (offset < -threshold
							|| xVelocity < -activity.velocityThreshold && offset < -activity.touchSlop);
					boolean toPrevious = !cancelled && (offset > threshold
							|| xVelocity > activity.velocityThreshold && offset > activity.touchSlop);
					// At the first or last image no page change is possible, so the offset springs
					// back.
					if (toNext && activity.currentIndex < activity.imageUrls.size() - 1) {
						activity.slideTo(true, activity.currentIndex + 1);
					} else if (toPrevious && activity.currentIndex > 0) {
						activity.slideTo(false, activity.currentIndex - 1);
					} else {
						activity.springBack();
					}
				} else {
					// 放大状态下，只有图片边缘已到达屏幕边缘时才切换
					float distance = activity.dragX;
					// When zoomed, pageOffset is not moved, so the raw dragX is used, and paging
					// also requires the image edge on the leaving side to be within 2 px of the
					// view edge.
					boolean toNext = distance < -threshold
							|| xVelocity < -activity.velocityThreshold && distance < -activity.touchSlop;
					boolean toPrevious = distance > threshold
							|| xVelocity > activity.velocityThreshold && distance > activity.touchSlop;
					// No springBack is needed in the zoomed branch because pageOffset was never
					// changed.
					if (toNext && !(activity.mainImageView != null
							&& activity.getDisplayRect().right > activity.mainImageView.getWidth() + 2.0F)
							&& activity.currentIndex < activity.imageUrls.size() - 1) {
						activity.slideTo(true, activity.currentIndex + 1);
					} else if (toPrevious && !(activity.getDisplayRect().left < -2.0F) && activity.currentIndex > 0) {
						activity.slideTo(false, activity.currentIndex - 1);
					}
				}
				activity.dragX = 0.0F;
				activity.dragY = 0.0F;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// The anchor moves to the current point each event, so dx and dy are per-event
				// deltas.
				float dx = event.getX() - activity.touchDownX;
				float dy = event.getY() - activity.touchDownY;
				activity.touchDownX = event.getX();
				activity.touchDownY = event.getY();
				// Moves under half a pixel on both axes are dropped, though the anchor has already
				// been updated.
				if (Math.abs(dx) < 0.5F && Math.abs(dy) < 0.5F) {
					return true;
				}
				activity.dragX += dx;
				activity.dragY += dy;
				if (!activity.isSwiping) {
					float absDragX = Math.abs(activity.dragX);
					// Unzoomed, a swipe needs a mostly horizontal drag past touchSlop so vertical
					// jitter never pages; zoomed, a move past touchSlop on either axis starts a
					// pan.
					if (activity.currentScale <= 1.01F
							? absDragX > activity.touchSlop && Math.abs(activity.dragX) > Math.abs(activity.dragY)
							: absDragX > activity.touchSlop || Math.abs(activity.dragY) > activity.touchSlop) {
						activity.isSwiping = true;
					}
				}
				if (!activity.isSwiping) {
					return true;
				}
				if (activity.currentScale <= 1.01F) {
					float offset = activity.pageOffset;
					boolean hasPrevious = activity.currentIndex > 0;
					boolean hasNext = activity.currentIndex < activity.imageUrls.size() - 1;
					float move = 0.0F;
					// 没有上一张时向右拖动带阻尼
					if (!hasPrevious && dx > 0.0F) {
						// At the first image a rightward drag first cancels any leftward offset
						// one to one, then moves at 30%. Offset -50 with dx 80: 50 brings it to 0,
						// the remaining 30 adds 9, so the offset ends at 9.
						if (offset < 0.0F) {
							float min = Math.min(dx, -offset);
							offset += min;
							dx -= min;
						}
						offset += dx * 0.3F;
						dx = 0.0F;
					}
					// 没有下一张时向左拖动带阻尼
					if (!hasNext && dx < 0.0F) {
						// Mirror of the rubber band above for a leftward drag at the last image;
						// otherwise the delta moves the page in full.
						if (offset > 0.0F) {
							float min = Math.min(-dx, offset);
							offset -= min;
							dx += min;
						}
						offset += dx * 0.3F;
					} else {
						move = dx;
					}
					// The page offset is clamped to the range from minus one screen width to plus
					// one.
					float newOffset = offset + move;
					int width = activity.screenWidth;
					if (newOffset > width) {
						newOffset = width;
					}
					activity.pageOffset = newOffset < -width ? -width : newOffset;
					activity.updateSwipeOffset();
				} else {
					// Zoomed drags pan the image, then constrainTranslation corrects the user
					// matrix before it is drawn.
					activity.userMatrix.postTranslate(dx, dy);
					activity.constrainTranslation();
					activity.updateMatrix();
				}
				return true;
			}
			default:
				return false;
		}
		return true;
	}
	// 下载字节数据
	private static byte[] downloadBytes(String url) {
		// 处理相对路径
		if (url != null && !url.isEmpty() && !url.startsWith(StringDecoder.decode(""))
				&& !url.startsWith(StringDecoder.decode(""))) {
			// A URL matching neither of the two prefixes checked is treated as relative: the third
			// decoded prefix is added when absent, then ApiUrls.getBaseUrl() is put in front.
			String baseUrl = ApiUrls.getBaseUrl();
			if (!url.startsWith(StringDecoder.decode(""))) {
				url = StringDecoder.decode("") + url;
			}
			url = baseUrl + url;
		}
		HttpURLConnection connection = null;
		// At most 5 redirect hops are followed; a sixth response is never requested and the method
		// returns null.
		int redirectCount = 0;
		int maxRedirects = 5;
		// 循环处理重定向，最多处理 maxRedirects 次
		while (redirectCount < maxRedirects) {
			try {
				// 创建连接
				URL urlObj = new URL(url);
				// With automatic following turned off, responses 301, 302, 303, 307 and 308 reach
				// the check below, which counts each hop.
				connection = (HttpURLConnection) urlObj.openConnection();
				// 禁用自动重定向，手动处理
				connection.setInstanceFollowRedirects(false);
				// 设置连接和读取超时
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(60000);
				// 设置请求头
				connection.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
				// 手动连接
				connection.connect();

				int responseCode = connection.getResponseCode();
				// 检查响应码
				if (responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
					responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
					responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
					responseCode == 307 || responseCode == 308) {
					// 获取重定向地址
					String redirectUrl = connection.getHeaderField(StringDecoder.decode(""));
					// 关闭当前连接
					connection.disconnect();
					connection = null;
					// A redirect without a location header ends the download with null.
					if (redirectUrl == null || redirectUrl.isEmpty()) {
						return null;
					}
					// 处理相对路径的重定向
					if (!redirectUrl.startsWith(StringDecoder.decode(""))) {
						// A location that does not start with the decoded prefix is joined to the
						// scheme and host of the URL just requested.
						URL originalUrl = new URL(url);
						String scheme = originalUrl.getProtocol();
						String host = originalUrl.getHost();
						redirectUrl = scheme + StringDecoder.decode("") + host + redirectUrl;
					}
					url = redirectUrl;
					redirectCount++;
					// The finally block still runs on continue, but connection is already null, so
					// nothing is disconnected twice.
					continue;
				}
				// 检查最终响应码是否成功
				if (responseCode != HttpURLConnection.HTTP_OK) {
					// Any final status other than 200 gives null, with no body read.
					if (connection != null) {
						connection.disconnect();
					}
					return null;
				}
				// 读取响应体
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int bytesRead;
				// The whole body is buffered in memory in 8 KB reads before it is returned.
				while ((bytesRead = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, bytesRead);
				}
				inputStream.close();
				byte[] result = baos.toByteArray();
				return result;
			} catch (Exception e) {
				// Any exception, from a malformed URL to a read timeout, gives null; the finally
				// block disconnects.
				return null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return null;
	}
	// 把内容视图坐标转换为图片视图坐标
	static float[] toImageCoordinates(ViewImageActivity activity, float x, float y) {
		// Shifts by the difference between the two views' screen positions: content at (0, 0) and
		// image at (0, 96) map the point (100, 500) to (100, 404). The point comes back unchanged
		// when either view is missing.
		if (activity.mainImageView != null && activity.contentView != null) {
			int[] contentLocation = new int[2];
			int[] imageLocation = new int[2];
			activity.contentView.getLocationOnScreen(contentLocation);
			activity.mainImageView.getLocationOnScreen(imageLocation);
			return new float[]{x + contentLocation[0] - imageLocation[0], y + contentLocation[1] - imageLocation[1]};
		}
		return new float[]{x, y};
	}
	// 更新图片矩阵以应用新的变换
	final void updateMatrix() {
		// postConcat applies the user matrix after the fitting matrix, so pan deltas act in view
		// pixels whatever the fit scale.
		if (mainImageView == null) {
			return;
		}
		// 组合矩阵：基础矩阵 + 用户变换
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(userMatrix);
		// 应用到 ImageView
		mainImageView.setImageMatrix(drawMatrix);
	}
	// 显示图片并设置相关初始变换
	final void showBitmap(Bitmap bitmap) {
		// Before layout the view has no size, so fitting is deferred to an ImageLayoutListener
		// that holds the bitmap.
		if (mainImageView == null) {
			return;
		}
		mainImageView.setImageBitmap(bitmap);
		if (mainImageView.getWidth() > 0 && mainImageView.getHeight() > 0) {
			fitBitmap(bitmap);
		} else {
			mainImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, bitmap));
		}
	}
	// 限制图片平移，确保图片不会完全飞出屏幕边界
	final void constrainTranslation() {
		// Has no effect until the view has a size.
		if (mainImageView == null) {
			return;
		}
		int viewWidth = mainImageView.getWidth();
		int viewHeight = mainImageView.getHeight();
		if (viewWidth == 0 || viewHeight == 0) {
			return;
		}
		// The rect is computed from base and user matrices, so it shows where the image would sit
		// after the last change to userMatrix.
		RectF displayRect = getDisplayRect();
		float deltaX = 0;
		float deltaY = 0;
		float imageWidth = displayRect.width();
		float imageHeight = displayRect.height();
		// 获取当前矩阵值
		float[] values = new float[9];
		userMatrix.getValues(values);
		// X轴约束
		if (imageWidth <= viewWidth) {
			// 图片宽度小于等于视图宽度时，居中
			deltaX = (viewWidth - imageWidth) / 2 - displayRect.left;
		} else {
			// 图片宽度大于视图宽度时
			if (displayRect.left > 0) {
				// 左侧有空隙，向左平移
				deltaX = -displayRect.left;
			} else if (displayRect.right < viewWidth) {
				// An image narrower than the view is centered; a wider one has any gap at an edge
				// closed. View 1080 and image 2160 with left 100 gives deltaX -100; image 800 with
				// left 0 gives deltaX 140.
				deltaX = viewWidth - displayRect.right;
			}
		}
		// Y轴约束
		if (imageHeight <= viewHeight) {
			// 图片高度小于等于视图高度时，居中
			deltaY = (viewHeight - imageHeight) / 2 - displayRect.top;
		} else {
			// 图片高度大于视图高度时
			if (displayRect.top > 0) {
				deltaY = -displayRect.top;
			} else if (displayRect.bottom < viewHeight) {
				deltaY = viewHeight - displayRect.bottom;
			}
		}
		// 应用约束
		if (deltaX != 0 || deltaY != 0) {
			userMatrix.postTranslate(deltaX, deltaY);
		}
	}
	// 获取图片在屏幕上的显示矩形
	final RectF getDisplayRect() {
		// Without a drawable the rect is empty, which makes the edge checks in handleTouch see
		// left and right as 0.
		if (mainImageView == null || mainImageView.getDrawable() == null) {
			return new RectF();
		}
		RectF rect = new RectF(mainImageView.getDrawable().getBounds());
		Matrix finalMatrix = new Matrix(baseMatrix);
		finalMatrix.postConcat(userMatrix);
		finalMatrix.mapRect(rect);
		return rect;
	}
	// 回收 velocityTracker
	final void recycleVelocityTracker() {
		// Setting the field to null after recycle lets callers recycle again without harm.
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	// 更新滑动状态下相邻图片位置（通过 pageOffset 值）
	final void updateSwipeOffset() {
		// All three views move by the same offset: width 1080 and offset -300 put the main view at
		// -300, the previous at -1380 and the next at 780.
		if (mainImageView != null) {
			mainImageView.setTranslationX(pageOffset);
		}
		if (previousImageView != null) {
			previousImageView.setTranslationX(-screenWidth + pageOffset);
		}
		if (nextImageView != null) {
			nextImageView.setTranslationX(screenWidth + pageOffset);
		}
	}
	// 弹簧效果，将图片偏移恢复到原来位置
	final void springBack() {
		// Animates pageOffset back to zero over 150 ms; the end listener gets this activity.
		if (mainImageView == null) {
			return;
		}
		isAnimating = true;
		ValueAnimator va = ValueAnimator.ofFloat(pageOffset, 0);
		va.setDuration(150);
		va.addUpdateListener(new OffsetAnimatorUpdateListener(this));
		va.addListener(new ResetAnimationEndListener(this));
		animator = va;
		va.start();
	}
	// 预加载相邻图片
	private void loadNeighbors() {
		// Previous and next neighbours of the current index; out-of-range ones are just cleared.
		loadNeighbor(previousImageView, currentIndex - 1);
		loadNeighbor(nextImageView, currentIndex + 1);
	}
	// 保存当前图片
	final void saveImage() {
		// Saves the image at currentIndex; the toast appears before the ImageSaveTask thread
		// starts.
		if (imageUrls.isEmpty()) {
			return;
		}
		final String url = (String) imageUrls.get(currentIndex);
		ToastUtil.showToast(this, StringDecoder.decode(""));
		new Thread(new ImageSaveTask(this, url)).start();
	}
	// 检查网络是否可用
	final boolean isNetworkAvailable() {
		// Gives true whenever the state cannot be read, from a null manager or any Throwable, so
		// loadBitmap skips the download only on a definite no-connection answer.
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(StringDecoder.decode(""));
			if (cm == null) {
				return true;
			}
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnected();
		} catch (Throwable e) {
			return true;
		}
	}
	// 隐藏加载状态
	private void hideLoading() {
		if (loadingContainer == null) return;
		loadingContainer.setVisibility(View.GONE);
		// 重置透明度，确保下次显示时正常
		loadingContainer.setAlpha(1f);
	}
	// 显示加载状态
	private void showLoading() {
		if (loadingContainer == null) return;
		// 重置透明度为 1，防止之前淡出动画残留
		loadingContainer.setAlpha(1f);
		loadingContainer.setVisibility(View.VISIBLE);
		if (loadingProgress != null) loadingProgress.setVisibility(View.VISIBLE);
		if (errorView != null) errorView.setVisibility(View.GONE);
	}
	/**
	 * These three static helpers reset animation and drag fields for code outside this class.
	 */
	static void resetDragX(ViewImageActivity activity) {
		activity.dragX = 0.0F;
	}
	static void clearAnimating(ViewImageActivity activity) {
		activity.isAnimating = false;
	}
	static void clearAnimator(ViewImageActivity activity) {
		activity.animator = null;
	}
	// 逐帧动画：Runnable 通过数组引用自身，以便重复投递到主线程
	static void startMatrixAnimation(ViewImageActivity activity) {
		// MatrixResetTask gets the userMatrix values and the time from this call, plus the array
		// that holds it; only the first frame is posted here, to mainHandler.
		Matrix startMatrix = new Matrix(activity.userMatrix);
		float[] startValues = new float[9];
		startMatrix.getValues(startValues);
		long startTime = System.currentTimeMillis();
		new MatrixAnimationTask(activity, startTime, startMatrix);
		Runnable[] frame = new Runnable[1];
		frame[0] = new MatrixResetTask(activity, startTime, startValues, frame);
		activity.mainHandler.post(frame[0]);
	}
	// 图片选项：保存到相册，或选择新图片上传替换
	static void showOptions(ViewImageActivity activity) {
		// Two decoded labels; ImageOptionSelectListener handles the chosen item.
		String[] options = {StringDecoder.decode(""), StringDecoder.decode("")};
		new AlertDialog.Builder(activity).setItems(options, new ImageOptionSelectListener(activity)).show();
	}
	// 需要时先申请存储权限，再保存图片
	static void requestSaveImage(ViewImageActivity activity) {
		// Asks for the permission at runtime only on API 23 to 28; earlier and later versions save
		// directly. Code 101 is matched in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29
				&& activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[]{StringDecoder.decode("")}, 101);
			return;
		}
		activity.saveImage();
	}
	/**
	 * The target activity is looked up by decoded name at runtime; a missing class is rethrown as
	 * NoClassDefFoundError. Code 201 is matched in onActivityResult.
	 */
	static void pickImageForUpload(ViewImageActivity activity) {
		Class targetClass;
		try {
			targetClass = Class.forName(StringDecoder.decode(""));
		} catch (ClassNotFoundException e) {
			String message = e.getMessage();
			throw new NoClassDefFoundError(message);
		}
		Intent intent = new Intent(activity, targetClass);
		intent.putExtra(StringDecoder.decode(""), true);
		activity.startActivityForResult(intent, 201);
	}
	// 上传图片到服务器
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on request 201 with RESULT_OK and data. A missing path shows a toast;
		// otherwise the saved preference string and the post id are sent with the file to
		// UPLOAD_URL, and ImageUploadCallback gets the result.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 201) {
			if (resultCode == RESULT_OK && data != null) {
				String filePath = data.getStringExtra(StringDecoder.decode(""));
				if (filePath == null) {
					ToastUtil.showToast(this, StringDecoder.decode(""));
					return;
				}
				ToastUtil.showToast(this, StringDecoder.decode(""));
				Map params = new HashMap();
				params.put(StringDecoder.decode(""), Preferences.getSavedString(this));
				params.put(postId, String.valueOf(postIdValue));
				HttpUtil.requestAsync(ApiUrls.UPLOAD_URL, StringDecoder.decode(""), filePath, params, new ImageUploadCallback(this));
			}
		}
	}
	/**
	 * Touch metrics, screen width and the scale detector are set before showImage, which depends
	 * on them. A URL list extra wins over a single URL, which has a fallback extra of its own.
	 * MATRIX scale type is needed for setImageMatrix to take effect, and the touch listener sits
	 * on the content root so gestures anywhere on screen reach it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置状态栏
		StatusBarUtil.setStatusBarColor(this, 0x00000000);
		setContentView(R.layout.aifiDK);
		// 初始化手势缩放检测器
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		velocityThreshold = getResources().getDisplayMetrics().density * 600f;
		scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener(this));
		// 从 Intent 获取图片 URL 或列表
		ArrayList<String> urls = getIntent().getStringArrayListExtra(StringDecoder.decode(""));
		// An empty list extra is treated like a missing one, falling back to the single URL
		// extras.
		if (urls != null && !urls.isEmpty()) {
			imageUrls = urls;
		} else {
			String singleUrl = getIntent().getStringExtra(StringDecoder.decode(""));
			if (singleUrl == null || singleUrl.isEmpty()) {
				singleUrl = getIntent().getStringExtra(StringDecoder.decode(""));
			}
			if (singleUrl != null && !singleUrl.isEmpty()) {
				imageUrls.add(singleUrl);
			}
		}
		currentIndex = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		// An out-of-range starting index falls back to 0; with an empty list it is 0 and showImage
		// returns at once.
		if (currentIndex < 0 || currentIndex >= imageUrls.size()) {
			currentIndex = 0;
		}
		// 读取选项参数
		showOptions = getIntent().getBooleanExtra(EXTRA_POST_ID, false);
		postIdValue = getIntent().getIntExtra(postId, 0);
		// A missing or non-positive post id always hides the options, whatever the boolean extra
		// said.
		if (postIdValue <= 0) {
			showOptions = false;
		}
		// 设置状态栏 padding
		StatusBarPadding.applyTopPadding(this, findViewById(R.id.axhm));
		// 关闭按钮
		ImageView closeButton = findViewById(R.id.aOHNhg);
		if (closeButton != null) {
			closeButton.setColorFilter(-1);
			closeButton.setOnClickListener(new CloseClickListener3(this));
		}
		// 页码指示器
		pageIndicator = findViewById(R.id.aEeKN73QE);
		// 初始化图片视图
		mainImageView = findViewById(R.id.ajt3);
		previousImageView = findViewById(R.id.aOuuT7xzNv7);
		nextImageView = findViewById(R.id.abpuRib);
		loadingContainer = findViewById(R.id.aQl4u8X);
		loadingProgress = findViewById(R.id.aAsrBApy5);
		errorView = findViewById(R.id.aPCI1tIeS);
		resetZoomButton = findViewById(R.id.apTmaEmlXRcM);
		optionButton = findViewById(R.id.aC7sHgUI9y);
		// 设置 ImageView 为矩阵模式
		if (mainImageView != null) {
			mainImageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		// 设置重置缩放按钮点击事件
		if (resetZoomButton != null) {
			resetZoomButton.setOnClickListener(new ResetZoomClickListener(this));
		}
		// 设置选项按钮
		if (optionButton != null) {
			if (showOptions) {
				optionButton.setVisibility(View.VISIBLE);
				optionButton.setOnClickListener(new OptionClickListener(this));
			} else {
				optionButton.setVisibility(View.GONE);
			}
		}
		// 确保触摸事件能传递到手势检测器
		if (mainImageView != null) {
			// A non-clickable, non-focusable image view leaves touch events to the content view's
			// listener.
			mainImageView.setClickable(false);
			mainImageView.setFocusable(false);
		}
		// 添加触摸监听器到内容视图，用于接收所有触摸事件
		contentView = findViewById(android.R.id.content);
		if (contentView != null) {
			contentView.setOnTouchListener(new ImageTouchListener(this));
		}
		// 显示当前图片
		showImage(currentIndex);
	}
	/**
	 * Listeners are removed before cancel, which would otherwise call the end listeners and change
	 * pages on a dying activity; removeCallbacksAndMessages(null) then drops every pending post,
	 * including queued animation frames.
	 */
	@Override
	protected void onDestroy() {
		// 释放动画
		if (animator != null) {
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
			animator = null;
		}
		// 移除所有待执行的回调
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * Only request 101 is handled, and only the first result is checked; a denial shows a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int... grantResults) {
		if (requestCode == 101) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 权限已授予，执行保存操作
				saveImage();
			} else {
				ToastUtil.showToast(this, StringDecoder.decode(""));
			}
		}
	}
}
